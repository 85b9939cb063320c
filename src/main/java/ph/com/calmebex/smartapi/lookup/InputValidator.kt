/*
 * Null-tolerant format checks for user input: each function returns false for null and otherwise
 * tests the text against one regular expression, and the extension forms below forward to these.
 */
package ph.com.calmebex.smartapi.lookup

fun isValidPhone(mobileNo: String?): Boolean =
        mobileNo?.let {
            val phonePattern = "^(\\+?63|0?)(\\d{10})$".toPattern()
            var phoneNo = it
            // Every non-digit, "+" included, is stripped first, so "+63 917-123-4567" becomes
            // "639171234567" and matches as "63" plus ten digits; "09171234567" and "9171234567"
            // also pass.
            phoneNo = "\\D".toRegex().replace(phoneNo, "")
            phonePattern.matcher(phoneNo).matches()
        } ?: false

fun isValidEmail(emailAdd: String?): Boolean =
        emailAdd?.let {
            it.matches("[a-zA-Z0-9!#\$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#\$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?".toRegex())
        } ?: false

fun isValidPassword(password: String?): Boolean =
        password?.let {
            // The lookaheads require 8 to 20 characters, at least one letter, and a digit or a
            // symbol or underscore, and the first character must not be a period: "password1"
            // passes, "password" and "12345678" fail.
            val _password = "(?=^.{8,20}$)((?=.*\\d)|(?=.*[\\W_]+))(?![.\\n])(?=.*[a-zA-Z]).*$".toRegex()
            it.contains(_password)
        } ?: false

fun isValidName(name: String?): Boolean =
        name?.let {
            // Both halves may be empty, so "" passes; at most one period is allowed, so "A. B"
            // passes but "A.B.C" fails.
            val pattern = "^[a-zA-Z '\\-Ç-Ñ]*\\.?[a-zA-Z '\\-Ç-Ñ]*\$"
            it.contains(pattern.toRegex())
        } ?: false

// Callers also ask as extensions: number.isValidPhone(), number.isValidPhone, text.isValidEmail(),
// text.isValidPassword().
@JvmName("isValidPhoneExt")
fun String?.isValidPhone(): Boolean = isValidPhone(this)

/**
 * An "is"-named property's getter would otherwise take the JVM name isValidPhone and clash with
 * the top-level function.
 */
@get:JvmName("isValidPhoneProperty")
val String?.isValidPhone: Boolean
    get() = isValidPhone(this)

@JvmName("isValidEmailExt")
fun String?.isValidEmail(): Boolean = isValidEmail(this)

@JvmName("isValidPasswordExt")
fun String?.isValidPassword(): Boolean = isValidPassword(this)
