/*
 * Checks the app's two PDF content providers through the application's ContentResolver, addressing
 * them by content URI as a viewer would. The statement test writes a small fake PDF into
 * files/esoa and a second file one folder up. It then expects the PDF MIME type, the same bytes
 * back, and FileNotFoundException both for an encoded path leading out of the folder and for an
 * absent file. The form test compares the provider's stream with the packaged asset byte for byte.
 */
package ph.com.calmebex.mysmart.providers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ph.com.calmebex.mysmart.AppTest;

/** S24: a PDF viewer reads the app's PDFs through its two content providers, by the addresses the app hands on. */
public class PdfProvidersTest extends AppTest {

    /**
     * Each call goes through the Robolectric application's resolver, so requests reach the
     * providers by their authorities.
     */
    private static ContentResolver viewer() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Left open: closing a provider's descriptor under Robolectric on JDK 17 needs java.io opened to it. */
    private static byte[] read(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** EstsPdfProvider: the downloaded statement, read-only; nothing outside its folder. */
    @Test
    public void statementProviderServesTheDownloadedStatement() throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "esoa");
        folder.mkdirs();
        byte[] pdf = "%PDF-1.4 statement".getBytes(StandardCharsets.US_ASCII);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "esoa.pdf"))) {
            out.write(pdf);
        }
        // A real file just outside the esoa folder, so the refusal checked below is not simply a
        // missing-file case.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "secret.pdf"))) {
            out.write(1);
        }
        Uri uri = Uri.parse("content://smart.services.android.widget.esoa/esoa.pdf");

        assertEquals("application/pdf", viewer().getType(uri));
        assertArrayEquals(pdf, read(new ParcelFileDescriptor.AutoCloseInputStream(viewer().openFileDescriptor(uri, "r"))));
        // %2F is an encoded slash, so the first address points at secret.pdf one level up; the
        // second names a file never written. Both must throw FileNotFoundException.
        for (String outside : new String[] {"..%2Fsecret.pdf", "missing.pdf"}) {
            try {
                viewer().openFileDescriptor(Uri.parse("content://smart.services.android.widget.esoa/" + outside), "r");
                fail(outside);
            } catch (FileNotFoundException expected) {
                // refused
            }
        }
    }

    /** ADAFormProvider: the blank auto-debit form shipped with the app. */
    @Test
    public void formProviderServesTheShippedForm() throws IOException {
        Uri uri = Uri.parse("content://smart.services.android.widget.adaform/ada_form.pdf");
        assertEquals("application/pdf", viewer().getType(uri));
        byte[] shipped = read(RuntimeEnvironment.getApplication().getAssets().open("pdf/ada_form.pdf"));
        // The provider's bytes must equal the asset pdf/ada_form.pdf exactly; they are read
        // through an asset file descriptor.
        assertArrayEquals(shipped, read(viewer().openAssetFileDescriptor(uri, "r").createInputStream()));
    }
}
