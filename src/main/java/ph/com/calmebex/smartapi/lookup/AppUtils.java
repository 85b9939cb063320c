/*
 * Static helpers with no shared state that clean up mobile numbers with a 63 country prefix, make
 * IDs, read and scale images, and decode hex. They also turn numeric product codes, product types
 * and API result codes into display strings. Each method stands alone, but the product tables
 * agree: passing a type through productCodeFromType and then productNameFromCode gives the same
 * name as productNameFromType. Unknown input falls to a default, which is an empty string, 0, -1
 * or the caller's default message.
 */
package ph.com.calmebex.smartapi.lookup;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.core.log.Logger;

import java.io.File;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    /**
     * Strips the hyphens from a random UUID, leaving 32 uppercase hexadecimal characters.
     */
    public static synchronized String generateUuid() {
        return UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
    }

    /**
     * Same as the two-argument form, with non-digits always removed first.
     */
    public static String normalizeMsisdn(String msisdn) {
        return normalizeMsisdn(msisdn, true);
    }

    /**
     * Returns the last ten digits when the input is ten digits, optionally led by 63, +63 or 0.
     * Otherwise it returns the input as it stood after the optional cleanup; null stays null.
     */
    public static String normalizeMsisdn(String msisdn, boolean removeNonDigit) {
        if(msisdn == null) {
            return null;
        }

        if(removeNonDigit) {
            // Removing non-digits also removes a leading plus, so with this on, the \+? in the
            // pattern never has anything to match; it only matters when removeNonDigit is false.
            msisdn = msisdn.replaceAll("\\D", "");
        }

        // Example: "+63 917 123 4567" becomes "639171234567", group 1 takes "63" and group 2
        // "9171234567"; "09171234567" also gives "9171234567". A bare ten-digit number matches
        // through the empty 0? branch, while nine digits or an eleven-digit number with another
        // prefix fail and come back unchanged.
        Pattern p = Pattern.compile("^(\\+?63|0?)(\\d{10})$");
        Matcher m = p.matcher(msisdn);

        if(m.matches()) {
            msisdn = m.group(2);
            Logger.log("extractMin", "returning: " + msisdn);
            return msisdn;
        } else {
            return msisdn;
        }
    }

    public static String digitsOnly(String input) {
        return input == null ? null : input.replaceAll("\\D", "");
    }

    /**
     * Asks the media provider for the ORIENTATION column first and uses it only when exactly one
     * row comes back. Otherwise it reads EXIF from the URI path as a local file, which needs that
     * path to name a readable file. Returns degrees, or -1 when neither source gives an answer.
     */
    public static int getImageOrientation(Context context, Uri imageUri) {

        Cursor cursor = context.getContentResolver().query(imageUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);

        if (cursor != null && cursor.getCount() == 1) {

            cursor.moveToFirst();
            int rotationDegrees = cursor.getInt(0);
            // The cursor is closed on both branches before the method moves on.
            cursor.close();
            return rotationDegrees;

        } else {

            if (cursor != null) {
                cursor.close();
            }

            try {
                ExifInterface exif = new ExifInterface(new File(imageUri.getPath()).getAbsolutePath());
                // Defaults to 1, the EXIF normal value, so a file without the tag reports 0
                // degrees.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

                // Only the plain rotations are mapped; mirrored, transposed and undefined EXIF
                // values fall out of the switch and end at -1.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    case ExifInterface.ORIENTATION_NORMAL:
                        return 0;
                }

            } catch (Exception e) {
            }
        }

        // Reached when the EXIF read throws or the orientation is not one of the four handled
        // values.
        return -1; //No orientation found
    }

    /**
     * Scales both sides by one factor so the longer side, width or height, becomes wantedHeight.
     * Example: 4000x3000 with wantedHeight 1000 gives factor 0.25 and a 1000x750 result; a smaller
     * image is enlarged the same way.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedHeight) {

        int highestSideLength = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        float scaleFactor = ((float) wantedHeight) / highestSideLength;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);

        // Filtering is off, so pixels are sampled without smoothing.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

    }

    /**
     * Drops every character that is not a hex digit, then packs each pair into one byte, high
     * nibble first: "0A ff" becomes {0x0A, (byte) 0xFF}. The cleaned string needs an even length,
     * since each step reads positions i and i+1.
     */
    public static byte[] hexToBytes(String input) {
        try {
            input = input.replaceAll("[^a-fA-F0-9]", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        int len = input.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Character.digit gives each digit's value from 0 to 15; the first is shifted left
            // four bits and the second added, so 'f','f' gives 240 + 15 = 255, which casts to byte
            // -1.
            data[i / 2] = (byte) ((Character.digit(input.charAt(i), 16) << 4)
                    + Character.digit(input.charAt(i+1), 16));
        }
        return data;
    }
    /**
     * Maps a product code to its product name; any code not listed returns an empty string.
     */
    public static String productNameFromCode(int productCode) {
        String result = "";

        switch (productCode) {
            case 50000: // prepaid
                result = "Prepaid";
                break;
            case 50001: // postpaid
                result = "Postpaid";
                break;
            case 50002:
                result = "TalkNText";
                break;
            case 50003:
                result = "CorporateAdmin";
                break;
            case 50004:
                result = "Corporate";
                break;
            case 50005: // prepaid broadband
                result = "BroPrepaid";
                break;
            case 50006: // postpaid broadband
                result = "BroPostpaid";
                break;
            case 50008: // broadband share it
                result = "BroPostpaidShareIt";
                break;
            case 50011: // postpaid broadband mifi
                result = "BroPostpaidMiFi";
                break;
            case 50014: // postpaid service unit
                result = "PostpaidServiceUnit";
                break;
            case 50015: // not validated
                result = "NotValidated";
                break;
            case 50027: // infinity
                result = "Infinity";
                break;
            case 50028: // broadband service unit
                result = "BroPostpaidServiceUnit";
                break;
        }
        return result;
    }

    /**
     * Folds product codes into four groups: the share-it, MiFi and broadband service-unit codes
     * all give BroPostpaid, and the postpaid service unit gives Postpaid. Codes 50002, 50003,
     * 50004, 50015 and 50027 have no group and return an empty string.
     */
    public static String productGroupName(int productCode) {
        String result = "";

        switch (productCode) {
            case 50000: // prepaid
                result = "Prepaid";
                break;
            case 50001: // postpaid
                result = "Postpaid";
                break;
            case 50005: // prepaid broadband
                result = "BroPrepaid";
                break;
            case 50006: // postpaid broadband
                result = "BroPostpaid";
                break;
            case 50008: // broadband share it
                result = "BroPostpaid";
                break;
            case 50011: // broadband mifi
                result = "BroPostpaid";
                break;
            case 50014: // postpaid service unit
                result = "Postpaid";
                break;
            case 50028: // broadband service unit
                result = "BroPostpaid";
                break;
        }
        return result;
    }

    /**
     * Gives the same names as productNameFromCode, keyed by product type number instead. No type
     * maps to CorporateAdmin or NotValidated, and unknown types return an empty string.
     */
    public static String productNameFromType(int productType) {
        String result = "";
        switch (productType) {
            case 1: // prepaid
                result = "Prepaid";
                break;
            case 2: // postpaid
                result = "Postpaid";
                break;
            case 3:
                result = "TalkNText";
                break;
            case 6:
                result = "Corporate";
                break;
            case 7: // prepaid broadband
                result = "BroPrepaid";
                break;
            case 8: // postpaid broadband
                result = "BroPostpaid";
                break;
            case 12: // broadband share it
                result = "BroPostpaidShareIt";
                break;
            case 18: // postpaid broadband mifi
                result = "BroPostpaidMiFi";
                break;
            case 32: // postpaid service unit
                result = "PostpaidServiceUnit";
                break;
            case 34: // broadband service unit
                result = "BroPostpaidServiceUnit";
                break;
            case 20: // infinity
                result = "Infinity";
                break;
        }
        return result;
    }

    /**
     * Converts a product type to its product code, or 0 when the type is unknown. For each listed
     * type, productNameFromCode of the result equals productNameFromType of the type, so these
     * tables must change together.
     */
    public static int productCodeFromType(int productType) {
        int result = 0;
        switch (productType) {
            case 1: // prepaid
                result = 50000;
                break;
            case 2: // postpaid
                result = 50001;
                break;
            case 3:
                result = 50002;
                break;
            case 6:
                result = 50004;
                break;
            case 7: // prepaid broadband
                result = 50005;
                break;
            case 8: // postpaid broadband
                result = 50006;
                break;
            case 12: // broadband share it
                result = 50008;
                break;
            case 18: // postpaid broadband mifi
                result = 50011;
                break;
            case 32: // postpaid service unit
                result = 50014;
                break;
            case 34: // broadband service unit
                result = 50028;
                break;
            case 20: // infinity
                result = 50027;
                break;
        }
        return result;
    }

    /**
     * Turns an API result code into a user-facing message. The global-error group appends the
     * code, while 900007, 900406 and 900301 do not. Unlisted codes return defaultMessage with "RC:
     * " and the code joined directly, so "Failed." and 123 give "Failed.RC: 123".
     */
    public static String errorMessage(int rc, String defaultMessage) {
        switch (rc) {
            case 900007:
            case 900406:
            case 900301:
                return "An error has occurred. Please try again later.";
            // global error
            case 900001:
            case 900002:
            case 900003:
            case 900004:
            case 900005:
            case 900101:
            case 900102:
            case 900103:
            case 900104:
            case 900105:
            case 900106:
            case 900305:
            case 901001:
            case 901002:
            case 900403:
            case 900309:
            case 901802:
            case 901804:
            case 901803:
            case 901810:
            case 901811:
            case 901809:
            case 901807:
            case 901812:
            case 901808:
            case 901901:
            case 901902:
            case 901814:
                return "An error has occurred. Please try again later. RC:" + rc;
            //unauthorized
            case 900006:
                return "Unauthorized transaction";
            // insufficient points redemption
            case 900302:
                // the build flavor is empty here, so the default message applies
                switch ("") {
                    case "smart":
                        return "Insufficient points";
                    case "tnt":
                        return "Sorry! You do not have enough loyalty points to redeem [reward]. Please check your points balance.";
                    default:
                        return "Item does not exist.";
                }
            // reward item does not exist redemption
            case 900303:
                return "Item does not exist.";
            case 900304:
                return "You cannot transfer points or send a gift to the same mobile number.";
            case 900401:
            case 900307:
            case 900402:
                return "Invalid recipient";
            case 900308:
                return "Item not allowed for gifting.";

            case 900310:
            case 900407:
                 return "!An SMS has been sent to your main mobile number. Please follow the instructions included to approve the transaction.";

            case 900404:
                return "You have reached the maximum amount of points you can transfer today. Please try again tomorrow.";

            case 900405:
                return "You cannot transfer points to your own mobile number.";

            case 900408:
                return "You have a pending points transfer request. Please resolve the previous transaction first.";

                // insufficient points
            case 901816:
                return "Insufficient points";
            case 901003:
            case 901005:
            case 901006:
            case 901007:
                return "The specified mobile number is already linked.";
            case 901004:
            case 901008:
            case 901817:
                return "Invalid mobile number";

            case 901813:
            case 901818:
                return "!You have not yet set your PIN. To create your PIN, text PIN SET <4-digit PIN> to 9800. (Ex. PIN SET 0723)";

            case 901815:
                return "Incorrect PIN.";
            // invalid merchant
            case 901801:
            case 901805:
                return "Invalid merchant";
            case 901806:
                return "Invalid customer number";
            case 901819:
                return "Invalid account number";
            default:
                return defaultMessage + "RC: "+ rc;
        }
    }
}
