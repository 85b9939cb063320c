/*
 * Serves PDF files bundled under the app's "pdf" asset folder through a content provider.
 * openAssetFile maps a URI's last path segment to an asset file descriptor and ignores the
 * requested mode. getType reports every URI as a PDF, query yields no cursor, and insert, delete
 * and update throw.
 */
package ph.com.calmebex.mysmart.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public class ADAFormProvider extends ContentProvider {

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    AssetManager assetManager = getContext().getAssets();
    AssetFileDescriptor fileDesc = null;
    try {
      // The asset name is "pdf/" plus the decoded last path segment, so a URI ending in doc.pdf
      // opens pdf/doc.pdf. openFd works only for assets stored uncompressed and throws IOException
      // otherwise.
      fileDesc = assetManager.openFd("pdf/" + uri.getLastPathSegment());
    } catch (IOException e) {
      e.printStackTrace();
      // The IOException is rethrown as FileNotFoundException, the checked exception this override
      // declares.
      throw new FileNotFoundException(e.getMessage());
    }
    // Throws FileNotFoundException above when the asset can't be opened.
    return fileDesc;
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
