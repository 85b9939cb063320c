package com.core.net;

import java.util.LinkedHashMap;

/**
 * Extra request headers, name to value, handed to {@link LogTagged#headers(Headers)}.
 */
public class Headers extends LinkedHashMap<String, String> {
}
