/*
 * Two-level string cache: an LruCache in memory sits in front of one file per key in a directory.
 * Each file is named by the SHA-1 hex of the key. Its text is the entry's date in epoch
 * milliseconds, a newline and the value, Base64-encoded and, when a key is given, encrypted first.
 * put fills memory and disk, while getWithPolicy checks memory, then the file, then drops entries
 * older than the policy's cutoff. Names starting with "_" mark dead files: invalidate and memory
 * eviction rename to that prefix, writeFile renames them back for reuse, and the constructor
 * deletes leftovers. The static sentinel, built by the private constructor, makes get and put log
 * an error and do nothing.
 */
package ph.com.calmebex.smartapi;

import android.util.Base64;
import android.util.LruCache;

import com.core.crypto.Crypto;
import com.core.log.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;

public class FileCache {

	/**
	 * Placeholder with no directory, key or memory cache. getWithPolicy and put compare against it
	 * by identity and return early.
	 */
	public static FileCache sentinel;

	static {
		// Runs once at class load, so sentinel is set before any caller can read it.
		if (sentinel == null)
			sentinel = new FileCache();
	}

	private final String tag;
	/**
	 * Stays null only in the sentinel.
	 */
	private LruCache<String, CacheEntry> memoryCache = null;
	private final File cacheDir;
	private final int maxAgeSeconds;
	private final String encryptionKey;
	private Crypto.CipherEngine cipher;
	private boolean invalidating;

	private FileCache() {
		cacheDir =  null;
		maxAgeSeconds = -1;
		encryptionKey = null;
		tag = FileCache.class.getSimpleName();
	}

	/**
	 * memoryEntries is the LruCache limit, counted in entries because sizeOf is not overridden.
	 * maxAgeSeconds sets the Default policy cutoff. A null encryptionKey stores Base64 plain text.
	 * Otherwise the key must be exactly 32 chars (String length, not byte count), or
	 * IllegalArgumentException is thrown before any field is set.
	 */
	public FileCache(int memoryEntries, File directory, int maxAgeSeconds, String encryptionKey) {

		if (encryptionKey != null && encryptionKey.length() != 32)
			throw new IllegalArgumentException("CryptoKey must be 32 bytes long, got " + encryptionKey.length());

		this.tag = directory.getName() + "Cache";
		this.maxAgeSeconds = maxAgeSeconds;
		this.encryptionKey = encryptionKey;
		this.memoryCache = new LruCache<String, CacheEntry>(memoryEntries) {
			@Override
			protected void entryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
				// invalidate() handles the files itself while it clears the memory cache
				if (!invalidating)
					onEvicted(evicted, key, oldValue, newValue);
			}
		};

		this.cacheDir = directory;

		// A missing directory is created. In an existing one, every "_"-prefixed file left by an
		// earlier invalidation or eviction is deleted, and a failed delete only lowers the logged
		// count.
		if (!directory.exists()) {
			Logger.i(tag, "creating cache dir: " + directory.mkdirs());
		} else {
			// cleanup dirty files
			File[] dirty = directory.listFiles(new FilenameFilter() {

				public boolean accept(File fileName, String name) {
					return name.startsWith("_");
				}
			});

			if (dirty.length > 0) {
				Logger.i(tag, "deleting " + dirty.length + " dirty files");
				int count = 0;
				for (File file : dirty)
					if (file.delete())
						count++;
				Logger.d(tag, count + " files successfully deleted");
			}
		}

		// Only built when a key is set. writeFile and readFile both pass it to Crypto together
		// with the key.
		if (encryptionKey != null) {
			this.cipher = new Crypto.CipherEngine();
			this.cipher.init(128);
		}
	}

	/**
	 * LruCache reports evicted false when put replaces a key, with newValue as the replacement,
	 * and true when the size limit pushes out the eldest entry. A replacement rewrites the file.
	 * An eviction renames the file to its "_" name, so that key is then gone from disk as well and
	 * a later get returns null.
	 */
	protected void onEvicted(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
		if (!evicted)
			writeFile(hashKey(key), newValue);
		else
			markForDeletion(hashKey(key));
	}

	public CacheEntry get(String key) {
		return getWithPolicy(key, Policy.Default);
	}

	/**
	 * The value from a file hit is returned but not put back into memory. The cutoff depends on
	 * flags: Default keeps entries dated within the last maxAgeSeconds, ForceFetch keeps anything
	 * from midnight yesterday on. Example at 15:00 on the 10th: ForceFetch accepts an entry dated
	 * 00:00 on the 9th, while Default with 3600 rejects anything dated before 14:00 on the 10th.
	 */
	public CacheEntry getWithPolicy(String key, @Policy int flags) {

		if (this == sentinel) {
			Logger.e(tag, "cached uninitialized");
			return null;
		}

		CacheEntry entry = memoryCache.get(key);

		if (entry == null) {
			entry = readFile(hashKey(key));
		} else {
			Logger.d(tag, "memcache: " + entry.getValue().length() + " chars");
		}

		Calendar earliestValidDate = Calendar.getInstance();

		switch (flags) {
		case Policy.ForceFetch:
			earliestValidDate.add(Calendar.DAY_OF_YEAR, -1);
			earliestValidDate.set(Calendar.HOUR_OF_DAY, 0);
			earliestValidDate.set(Calendar.MINUTE, 0);
			earliestValidDate.set(Calendar.SECOND, 0);
			earliestValidDate.set(Calendar.MILLISECOND, 0);
			break;
		default:
			earliestValidDate.add(Calendar.SECOND, -maxAgeSeconds);
		}

		// before is strict, so an entry dated exactly at the cutoff is still returned.
		if (entry != null && entry.getDate().before(earliestValidDate.getTime())) {
			entry = null;
		}

		return entry;
	}

	/**
	 * A null value is dropped without touching memory or disk. For a new key the file is written
	 * here. For an existing key, LruCache.put fires entryRemoved with evicted false and onEvicted
	 * writes the file, so either way the disk copy follows the latest value.
	 */
	public void put(String key, String value, Date date) {

		if (this == sentinel) {
			Logger.e(tag, "cached uninitialized");
			return;
		}

		if (value == null)
			return;

		CacheEntry entry = new CacheEntry(value, date);

		if (memoryCache.put(key, entry) == null) {
			writeFile(hashKey(key), entry);
		}
	}

	/**
	 * Empties memory, then handles each file. Prefixed files are deleted. A live file is renamed
	 * to its "_" name, so writeFile can later reuse it.
	 */
	public synchronized void invalidate() {
		Logger.i(tag, "invalidating cache");
		invalidating = true;
		memoryCache.evictAll();
		int deleted = 0, invalidated = 0;
		File[] files = this.cacheDir.listFiles();
		if (files.length > 0) {
			for (File file : files) {
				if (file.getName().startsWith("_") && file.delete())
					deleted++;
				else {
					File invalid = new File(cacheDir, "_" + file.getName());
					// If no "_" twin exists, the file is renamed. If one exists, the live file is
					// deleted, and a rename is tried only if that delete fails.
					if (!invalid.exists() || !file.delete()) {
						if (file.renameTo(invalid)) {
							++invalidated;
						}
					} else {
						deleted++;
					}
				}
			}
			Logger.d(tag, String.format("deleted: %d invalidated: %d", deleted, invalidated));
		}
		invalidating = false;
	}

	/**
	 * Any leftover "_" file for this name is renamed back first, then overwritten. IO errors are
	 * logged, and the entry then lives only in memory.
	 */
	private synchronized void writeFile(String fileName, CacheEntry entry) {
		File file = new File(this.cacheDir, fileName);
		File invalid = new File(this.cacheDir, "_" + fileName);

		if (invalid.exists()) {
			// Logs only the first seven hex characters of the hashed name.
			Logger.d(tag, "reusing dirty file " + invalid.getName().substring(0, 7) + ": " + invalid.renameTo(file));
		}

		try {
			if (file.exists()) {
				Logger.i(tag, "writing file:" + fileName.substring(0, 7));
			} else {
				Logger.i(tag, "creating " + fileName.substring(0, 7) + ": " + file.createNewFile());
			}

			FileOutputStream fos = new FileOutputStream(file);
			
			// Example: value "ok" dated 1000 ms gives "1000\nok" before encryption and Base64.
			String content = String.valueOf(entry.getDate().getTime());
			content += "\n";
			content += entry.getValue();
			
			byte[] encoded;
			
			if (encryptionKey != null) {
				encoded = Base64.encode(Crypto.encrypt(content.getBytes(), encryptionKey, this.cipher), Base64.DEFAULT);
			} else {
				encoded = Base64.encode(content.getBytes(), Base64.DEFAULT);
			}
			
			if (encryptionKey != null) {
				Logger.d(tag, "written: " + new String(encoded));
			}
			
			fos.write(encoded);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			Logger.e(tag, e.getMessage());
		}
	}

	/**
	 * Returns null when the file is absent, cannot be read, or fails Base64 decoding, decryption
	 * or parsing. Those errors are logged, not thrown.
	 */
	private synchronized CacheEntry readFile(String filename) {
		File file = new File(this.cacheDir, filename);

		CacheEntry entry = null;
		
		if (file.exists()) {
			try {
				
				Logger.v(tag, "reading file: " + filename.substring(0, 7));
				
				StringBuilder sb = new StringBuilder();
				BufferedInputStream ins = new BufferedInputStream(new FileInputStream(file));
				byte[] buffer = new byte[1024];
				
				// Decoding each 1024-byte chunk on its own works because the file holds Base64,
				// which is plain ASCII, so no character spans two chunks.
				for (int read; (read = ins.read(buffer)) != -1;) {
					sb.append(new String(buffer, 0, read));
				}
				
				try {
					
					String plainString;
					
					if (encryptionKey != null) {
						byte[] decoded = Base64.decode(sb.toString().getBytes(), Base64.DEFAULT);
						byte[] decrypted = Crypto.decrypt(decoded, encryptionKey, this.cipher);
						Logger.d(tag, "decr: " + decrypted.length + " bytes");
						plainString = new String(decrypted);
					} else {
						plainString = new String(Base64.decode(sb.toString().getBytes(), Base64.DEFAULT));
					}
					
					// Text up to the first newline is the date, and the rest, including any later
					// newlines, is the value. With no newline, substring(0, -1) throws and the
					// catch leaves entry null.
					String content = plainString.substring(plainString.indexOf("\n") + 1);
					entry = new CacheEntry(content, new Date(Long.parseLong(plainString.substring(0, plainString.indexOf("\n")))));
					
				} catch (Exception e) {
					Logger.e(tag, "decrypt error: " + e.getMessage());
				} finally {
					ins.close();
				}
				
			} catch (IOException e) {
				Logger.e(tag, e.getMessage());
			}
		}
		
		return entry;
	}

	/**
	 * Renames the live file to its "_" name, or deletes it when that name is already taken. Either
	 * way a later readFile misses.
	 */
	private synchronized void markForDeletion(String fileName) {
		File file = new File(this.cacheDir, fileName);
		File invalid = new File(this.cacheDir, "_" + fileName);
		if (invalid.exists()) {
			Logger.i(tag, "deleting " + fileName.substring(0, 7) + ": " + file.delete());
		} else {
			Logger.i(tag, "marking file for deletion " + fileName.substring(0, 7) + ": " + file.renameTo(invalid));
		}
	}

	/**
	 * Plain int constants passed as flags to getWithPolicy. Any other value falls to the Default
	 * age rule.
	 */
	public @interface Policy {
		int Default = 0;
		int ForceFetch = 1;
	}

	/**
	 * The date is the one the caller gave put, and the age check compares against it, not against
	 * when the entry was stored.
	 */
	public static class CacheEntry {
		Date date;
		String value;

		public CacheEntry(String value, Date date) {
			this.value = value;
			this.date = date;
		}

		public Date getDate() {
			return this.date;
		}

		public String getValue() {
			return this.value;
		}
	}

	/**
	 * SHA-1 yields 20 bytes, so file names are 40 lowercase hex characters.
	 */
	private String hashKey(String key) {

		String hash;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(key.getBytes());
			hash = toHex(md.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			hash = "";
		}

		return hash;
	}

	/**
	 * Masking with 0xFF turns a negative byte such as -1 into "ff" rather than a sign-extended
	 * int. Values below 0x10 get a leading zero, so 0x0a becomes "0a", not "a", and each byte
	 * always gives two characters.
	 */
	private String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();

		for (byte b : bytes)
			if ((b & 0xFF) < 0x10){
				sb.append("0").append(Integer.toHexString(b & 0xFF)); 
			} else
				sb.append(Integer.toHexString(b & 0xFF));

		return sb.toString();
	}
}
