/*
 * Serves PDF files stored in the app's internal "esoa" directory through a content provider,
 * always opened read-only. openFile resolves the URI's last path segment inside that directory and
 * rejects names that resolve outside it. getType reports every URI as a PDF, query yields no
 * cursor, and the write operations throw.
 */
package ph.com.calmebex.mysmart.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class EstsPdfProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    File pdfDir = new File(getContext().getFilesDir(), "esoa");
    String fileName = uri.getLastPathSegment();
    
    if (fileName == null) {
      // A URI with no path segments leaves no file name to resolve.
      throw new FileNotFoundException();
    } else {
      File pdfFile = new File(pdfDir, fileName);
      // Only files inside the pdf directory may be opened
      String pdfDirPath;
      String pdfFilePath;
      try {
        pdfDirPath = pdfDir.getCanonicalPath();
        pdfFilePath = pdfFile.getCanonicalPath();
      } catch (IOException e) {
        throw new FileNotFoundException(e.getMessage());
      }
      // Canonical paths resolve "." and ".." segments and links, so a segment of ".." resolves to
      // the files directory itself and fails this test. Appending the separator also rejects
      // sibling directories whose names merely begin with "esoa".
      if (!pdfFilePath.startsWith(pdfDirPath + File.separator)) {
        throw new FileNotFoundException();
      }
      // The requested mode is ignored and the descriptor is read-only. If the file is missing,
      // open throws FileNotFoundException.
      return ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return "application/pdf";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("This Content Provider does not support this operation"); 
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("This Content Provider does not support this operation"); 
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("This Content Provider does not support this operation");
  }

}
