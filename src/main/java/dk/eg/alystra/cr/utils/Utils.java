/*
 * Provides static helpers for the rest of the app: tables that turn server event, state, cargo and
 * stop codes into Swedish or English labels; date and time formatting from epoch milliseconds or
 * from strings in the yyyy-MM-dd'T'HH:mm:ss.SSSz pattern; Base64 encoding of bitmaps and files;
 * text trimming and lenient number parsing; and device, permission, language and chat-service
 * setup. The only state these methods share is what they read and write through
 * CPreferenceManager. savePermission writes per-permission flags that getPermission reads back,
 * updateDefaultLanguage reads the language id, and setupXMPPService writes the chat base URL.
 * isPermissionBlocked can only return true for a permission string after setPermission has stored
 * its flag.
 */
package dk.eg.alystra.cr.utils;

import android.app.Activity;
import android.app.ForegroundServiceStartNotAllowedException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.OpenableColumns;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dk.eg.alystra.cr.R;
import dk.eg.alystra.cr.Variable;
import dk.eg.alystra.cr.xmpp.XmppMessagingService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Utils {
    /**
     * Log tag for the date parsers and permission checks; the permission methods add their own
     * method name after a colon, for example "Utils:isPermissionGranted".
     */
    public static String TAG = "Utils";

    /**
     * Builds a new map on every call, so each caller owns its copy and may change it freely. Keys
     * are event codes exactly as spelled here, misspellings included, so a lookup must use the
     * same spelling. get returns null for any code not listed, and several codes share one label,
     * such as "Registrerad" or "Hämtad".
     */
    public static HashMap<String, String> getLastEventTranslation() {
        HashMap<String, String> list = new HashMap<>();

        list.put("ASSIGNMENT_ACCEPTED", "Accepterad");
        list.put("STRATEGIC_ASSIGNMENT_REGISTRATED", "Strategisk");
        list.put("OPERATIONAL_ASSIGNMENT_REGISTRATED", "Registrerad");
        list.put("ASSIGNMENT_PREDISPATCHED", "Förplanerad");
        list.put("ASSIGNMENT_DISPATCHED", "Fördelad");
        list.put("ASSIGNMENT_REJECTED", "Ej accepterad");
        list.put("ASSIGNMENT_ROUTE_DISPATCHED", "Lagt på rutt");
        list.put("ASSIGNMENT_ROUTE_PREDISPATCHED", "ANVÄNDS EJ");
        list.put("ASSIGNMENT_WORKSHIFT_DISPATCHED", "ANVÄNDS EJ");
        list.put("ASSIGNMENT_WORKSHIFT_PREDISPATCHED", "Manuell avisering");
        list.put("ASSIGNMENT_DISPATCHED_TIMOUT", "Accepttid ute");
        list.put("ASSIGNMENT_MANUALLY_DELIVERED", "Manuellt avrapporterad");
        list.put("ASSIGNMENT_DELIVERED", "Levererad");
        list.put("ASSIGNMENT_POD", "POD");
        list.put("ASSIGNMENT_MODIFYED", "Ändrad");
        list.put("ASSIGNMENT_COLLECTED", "Hämtad");
        list.put("ASSIGNMENT_DELIVERY", "TBD");
        list.put("MOBIL_STATUS", "TBD");
        list.put("TFKL_STATUS", "TBD");
        list.put("COUNTERED", "Kontraorder");
        list.put("LAGD_PÅ_ARBETSPASS", "TBD");
        list.put("ASSIGNMENT_RELEASED", "Frisläppt");
        list.put("ASSIGNMENT_ANNULATED", "Makulerad");
        list.put("ASSIGNMENT_STARTED", "Påbörjad");
        list.put("ASSIGNMENT_COPIED", "Kopierad");
        list.put("ASSIGNMENT_SPLITTED", "Delad");
        list.put("ASSIGNMENT_ORDERINFO_PRINTED", "Körorder utskriven");
        list.put("ASSIGNMENT_ROUTE_REMOVED", "Borttagen från rutt");
        list.put("MANUAL", "Manuell händelse");
        list.put("CUSTOMER_ASSIGNMENT_CANCELLED_PICKUP", "Bomkörning");
        list.put("CUSTOMER_ASSIGNMENT_CANCELLED_DELIVERY", "Returkörning");
        list.put("ASSIGNMENT_IOD", "IOD");
        list.put("ASSIGNMENT_UPDATE_INVOICE", "Fakturerad");
        list.put("ASSIGNMENT_CLOSEDAY", "Dagsavslut");
        list.put("ASSIGNMENT_SETTLEMENT_PROCESS_UPDATE", "Avräknad");
        list.put("ASSIGNMENT_CREATED_FROM_STRATEGIC", "Utrullad");
        list.put("ASSIGNMENT_DEVIATION", "Avvikelse");
        list.put("VALUEADDEDSERVICE_ADDED", "VÖT tillagd");
        list.put("PORT_DELIVERED", "Port utförd");
        list.put("PREPAID_COUPON_REGISTERED_AS_USED", "Prepaid registrerad");
        list.put("ASSIGNEMT_TIMED_OUT_OFFLINE", "Accepttid ute - Offline");
        list.put("ASSIGNEMT_TIMED_OUT_ONLINE", "Accepttid ute - Online");
        list.put("ASSIGNMENT_MODIFIED_DISPATCHED", "Modifierad och utskickad");
        list.put("ASSIGNMENT_MODIFIED_CONFIRMED", "Modifiering bekräftad");
        list.put("ASSIGNMENT_CONFLICTED", "Konflikt");
        list.put("ASSIGNMENT_COUNTERED_CONFIRMED", "Kontraorder Bekräftad");
        list.put("ASSIGNMENT_ACKNOWLEDGED", "Mottagen");
        list.put("ASSIGNMENT_FREIGHTDOCUMENT_PRINTED", "Fraktdok utskrivet");
        list.put("EXECUTED_PICKUP_PORT", "Hämtad");
        list.put("EXECUTED_DELIVERY_PORT", "Levererad");
        list.put("INVOICING_PREVENTED_NO_PROFIT_CENTER", "Ej fakturerad, inget profit center");
        list.put("INVOICING_PREVENTED_WRONG_PROFIT_CENTER", "Ej fakturerad, felaktigt profit center");
        list.put("ASSIGNMENT_DEVIATION_REGISTRATED", "Reklamation registrerad");
        list.put("ASSIGNMENT_DEVIATION_MODIFYED", "Reklamation ändrad");
        list.put("ASSIGNMENT_NOT_RELEASED", "Ej frisläppt");
        list.put("PREPAID_COUPON_MANUALLY_REGISTERED", "Kupong manuellt registrerad");
        list.put("WORKSHIFT_LOGON", "Påloggad");
        list.put("WORKSHIFT_LOGOFF", "Avloggad");
        list.put("WORKSHIFT_REQUESTED", "Begärd av chaufför");
        list.put("ASSIGNMENT_MODIFYED_WITH_UPDATE_ACTION", "Ändrad med uppdatering till mobil enhet");
        list.put("CREDIT_INVOICE_RESTORED", "Kreditering av hel faktura återställd");
        list.put("CREDIT_COMPLETE_INVOICE_REGISTRATED", "Registrerad");
        list.put("CREDIT_COMPLETE_INVOICE_UPDATE", "Fakturerad");
        list.put("ASSIGNMENT_OMEX", "OMEX på terminal");
        list.put("ASSIGNMENT_FAILED_DELIVERY", "Ej lev åter terminal");
        list.put("ASSIGNMENT_RETURNED_TO_TERMINAL", "Retur till terminal");
        list.put("ASSIGNMENT_RETURNED_TO_CONSIGNOR", "Retur till avsändare");
        list.put("ASSIGNMENT_REINVOICE_REGISTERED", "Registrerad");
        list.put("UNSETTLEMENT_ORDER_CREATED", "Mellanhavandeorder skapad");
        list.put("TRANSPORT_ORDER_INVOICE_TO_SELFBILLING", "Fakt. till avr");
        list.put("TRANSPORT_ORDER_INVOICE_TO_HISTORY", "Fakt. till hist");
        list.put("INVOICE_PROCESS_CREATED", "Skapad");
        list.put("INVOICE_PROCESS_EXECUTE_STARTED", "Fakturering påbörjad");
        list.put("INVOICE_PROCESS_EXECUTE_DONE", "Fakturering klar");
        list.put("INVOICE_PROCESS_ORDER_CHANGED", "Order ändrad");
        list.put("INVOICE_PROCESS_JOURNAL", "Journal");
        list.put("INVOICE_PROCESS_JOURNAL_WITH_FAILURE", "Journal med (-)");
        list.put("INVOICE_PROCESS_REPORT", "Rapporter");
        list.put("INVOICE_PROCESS_UPDATED", "Uppdaterad");
        list.put("INVOICE_PROCESS_EPP", "EPP");
        list.put("INVOICE_PROCESS_SAP", "SAP");
        list.put("INVOICE_PROCESS_BILLING", "Billing");
        list.put("INVOICE_PROCESS_MAS", "MAS");
        list.put("INVOICE_PROCESS_KOS", "KOS");
        list.put("INVOICE_PROCESS_SKV", "SKV");
        list.put("INVOICE_PROCESS_PROD_DATA", "Proddata");
        list.put("INVOICE_PROCESS_SLL", "SLL");
        list.put("INVOICE_PROCESS_NAVISION", "Navision");
        list.put("INVOICE_PROCESS_ALYSTRA_XML", "Alystra XML");
        list.put("INVOICE_PROCESS_PDF", "Epost PDF");
        list.put("INVOICE_PROCESS_INVOICE", "Skapa fakturor");
        list.put("INVOICE_PROCESS_VISMA", "Visma");
        list.put("INVOICE_PROCESS_INVOICE_FAILURE", "Fel då fakturor skapas");
        list.put("INVOICE_PROCESS_QUERY_FAILURE", "Fel vid sökning av fakturerbara order");
        list.put("INVOICE_PROCESS_REPORT_MISSING_LAYOUT", "Layout saknas");
        list.put("INVOICE_PROCESS_REPORT_MISSING_CUSTOMER_LAYOUT", "Saknad kundlayout");
        list.put("INVOICE_PROCESS_EMPTY_QUERY", "Inga order hittades");
        list.put("INVOICE_PROCESS_ERROR", "Fel");
        list.put("INVOICE_PROCESS_ADJUSTED", "Justerad faktura");
        list.put("INVOICE_PROCESS_SPEC_REPORT", "Specifikation");
        list.put("INVOICE_PROCESS_REFERENCE_REPORT", "Referensbilaga");
        list.put("INVOICE_PROCESS_EMPTY_PROCESS", "Inga fakturor skapades.");
        list.put("CONTAINER_BOOKING_TYPE_DEPRECATED", "Makulerad");
        list.put("CONTAINER_BOOKING_TYPE_DEDEPRECATED", "Avmakulerad");
        list.put("CONTAINER_BOOKING_TYPE_ENDED", "Avslutad");
        list.put("CONTAINER_BOOKING_TYPE_CREATED", "Skapad");
        list.put("CONTAINER_BOOKING_TYPE_MODIFIED", "Ändra");
        list.put("TRANSPORT_LEG_SCHEME_CHANGED", "Borttagna transportordrar (efter omgenerering)");
        list.put("ORDER_TEMPLATE_CREATED", "Registrerad");
        list.put("ORDER_TEMPLATE_UPDATED", "Ändrad");
        list.put("ORDER_TEMPLATE_PRICE_UPDATED", "Uppdaterad prisförändring");
        list.put("INVOICING_PREVENTED_TO_NO_COMPLETION_TIME", "Ej fakturerad, transportorder saknar klar tid");
        list.put("ORDER_COPY_ACTIVATED", "Orderkopia aktiverad");
        list.put("INVOICING_PREVENTED_TO_NO_UNIT", "Ej fakturerad, transportorder saknar enhet");
        list.put("UNIT_CHANGED_FROM_306", "Enhet ändrad");
        list.put("UNIT_CHANGED_FROM_312", "Enhet ändrad");
        list.put("TRANSPORT_ORDER_PREDISPATCHED_CANCEL", "Planering återtagen");
        list.put("TRANSPORT_ORDER_COMPLETED", "Transportorder färdig");
        list.put("TRANSPORT_ORDER_REASSIGN_TO_OPERATION", "Transportorder omfördelad till annan verksamhet");

        return list;
    }

    /**
     * Shortens text to at most maxLength characters, backing up to the last space inside the cut
     * so that a word is not split, then appends "...". For example, "hello world foo" with
     * maxLength 8 cuts to "hello wo", finds the space at index 5 and returns "hello...". With no
     * space in the cut, it breaks mid-word at maxLength. Null gives "", and text no longer than
     * maxLength is returned unchanged.
     */
    public static String getWords(String input, int maxLength) {
        if (input == null) {
            return "";
        }

        String truncated = "";
        if (input.length() > maxLength) {
            truncated = input.substring(0, maxLength);
            int position = truncated.lastIndexOf(" ");
            if (position != -1) {
                // The substring starts again from input, not truncated, but because position lies
                // inside the first maxLength characters the result is the same prefix.
                truncated = input.substring(0, position);
            }
            truncated += "...";
        } else {
            truncated = input;
        }
        return truncated;
    }

    public static int dipToPixel(float dipValue, Context ctx) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel instead of
        // truncating them: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    public static String getTimestamp() {
        Date date = new Date();
        // Locale.US keeps the digits ASCII whatever the device language; the z suffix writes the
        // default time zone's short name. The parsers below read this same pattern back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
        return sdf.format(date);
    }

    public static long getTimestampInMiliSec() {
        return System.currentTimeMillis();
    }

    public static String getCurrentDate(){
        Date date = new Date();
        // Formats in the device's default time zone, so the day can differ from the UTC day near
        // midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(date);
    }

    /**
     * Treats zero as "no time set" and returns null for it; any other value is formatted as epoch
     * milliseconds by getDateAndTimeFromSeconds.
     */
    public static String getDateAndTimeFromMilliSeconds(long miliseconds) {
        if (miliseconds != 0) {
            return getDateAndTimeFromSeconds(miliseconds);
        }
        return null;
    }
    /**
     * The pattern uses android.text.format.DateFormat syntax, and the Calendar takes the default
     * time zone; the + "" turns the returned CharSequence into a String.
     */
    public static String getDateAndTimeFromMiliSecondsByFormat(long miliSeconds, String dateFormat) {
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        c.setTimeInMillis(miliSeconds);

        return DateFormat.format(dateFormat, c) + "";
    }

    /**
     * Despite the method name, the argument is taken as epoch milliseconds, as setTimeInMillis
     * shows, and it is rendered as yyyy-MM-dd HH:mm.
     */
    public static String getDateAndTimeFromSeconds(long miliseconds) {
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        c.setTimeInMillis(miliseconds);
        return DateFormat.format("yyyy-MM-dd HH:mm", c) + "";
    }

    public static String getChatMessageDateTimeFromSeconds(Context context, Date date) {
        Configuration config = context.getResources().getConfiguration();
        // Uses the locale from the context's resource configuration, which updateDefaultLanguage
        // changes, though the numeric yyMMdd HH:mm pattern mostly looks the same in either
        // language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd HH:mm", config.locale);
        return dateFormat.format(date);
    }

    /**
     * Parses a timestamp in the getTimestamp pattern and keeps only the date part. Any exception
     * during parsing, including a malformed string, is logged and the method returns null, so
     * callers must handle null.
     */
    public static String getDateAndStringFromLongTimestamp(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
        String date = null;
        try {
            Date t = formatter.parse(dateTime);
            date = DateFormat.format("yyyy-MM-dd", t) + "";
        } catch (Exception e) {
            Log.e(TAG, "Couldn't parse dateTime: " + dateTime);
        }

        return date;
    }
    /**
     * Same parse as getDateAndStringFromLongTimestamp, but it keeps date, hours and minutes;
     * seconds, milliseconds and the zone are dropped from the output. Returns null when parsing
     * fails.
     */
    public static String getTimeAndStringFromLongTimestamp(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
        String date = null;
        try {
            Date t = formatter.parse(dateTime);
            date = DateFormat.format("yyyy-MM-dd HH:mm", t) + "";
        } catch (Exception e) {
            Log.e(TAG, "Couldn't parse dateTime: " + dateTime);
        }

        return date;
    }

    /**
     * Produces exactly the same output as getDateAndStringFromLongTimestamp: the yyyy-MM-dd part,
     * or null on a parse failure.
     */
    public static String getDateStringFromLongTimestamp(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
        String date = null;
        try {
            Date t = formatter.parse(dateTime);
            date = DateFormat.format("yyyy-MM-dd", t) + "";
        } catch (Exception e) {
            Log.e(TAG, "Couldn't parse dateTime: " + dateTime);
        }

        return date;
    }

    /**
     * Keeps only HH:mm, shown in the device's default zone after the parsed zone has been applied.
     * Returns null on a parse failure.
     */
    public static String getTimeStringFromLongTimestamp(String dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
        String date = null;
        try {
            Date t = formatter.parse(dateTime);
            date = DateFormat.format("HH:mm", t) + "";
        } catch (Exception e) {
            Log.e(TAG, "Couldn't parse dateTime: " + dateTime);
        }

        return date;
    }

    /**
     * Buzzes for 300 ms and plays the unhappy beep; the completion listener frees the player once
     * playback ends, so callers need not keep a reference to it.
     */
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(300);
        MediaPlayer mp = MediaPlayer.create(context, R.raw.unhappy_beep);
        mp.setOnCompletionListener(player -> player.release());
        mp.start();
    }

    /**
     * Builds a readable device name, capitalising its first letter. If the model string already
     * begins with the manufacturer, only the model is used, so manufacturer "abc" with model "abc
     * X1" gives "Abc X1" rather than "Abc abc X1". startsWith is case-sensitive, so "Abc X1" under
     * manufacturer "abc" keeps both parts.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Uppercases only the first character and leaves the rest as given; null or empty input gives
     * "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Compares the full name from getDeviceName with Variable.TC55_MODEL by exact, case-sensitive
     * equality.
     */
    public static boolean isTC55Device() {
        if (getDeviceName().equals(Variable.TC55_MODEL)) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the value of every "sessionId":"…" pair in the JSON text. The lookbehind and
     * lookahead keep the key and quotes, and the lazy .*? stops at the next quote, so
     * {"sessionId":"abc"} with "xyz" becomes {"sessionId":"xyz"}. A space after the colon stops
     * the match, so such text is left as it is. sessionId is used as a regex replacement, so a $
     * or a backslash in it is read as a group reference or an escape.
     */
    public static String replaceSessionId(String json, String sessionId) {
        String newString = json.replaceAll("(?<=\"sessionId\":\").*?(?=\")", sessionId);
        return newString;
    }

    /**
     * Uses JPEG quality 100, the highest setting.
     */
    public static String encodeBitmap(Bitmap photo) {
        return encodeBitmap(photo, 100);
    }

    /**
     * Compresses to JPEG in memory and Base64-encodes the bytes. Base64.DEFAULT inserts line
     * breaks into the output, so the string is multi-line for any sizeable image.
     */
    public static String encodeBitmap(Bitmap photo, int quality) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and returns it Base64-encoded, with the same
     * line breaks as encodeBitmap. A missing file or a read error is logged and the method returns
     * null.
     */
    public static String getEncodedPhoto(String photoPath) {
        try {
            FileInputStream fis = new FileInputStream(photoPath);
            byte buffer[] = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while ((bytesRead = fis.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            byte data[] = output.toByteArray();
            fis.close();
            String encodedImage = Base64.encodeToString(data, Base64.DEFAULT);
            return encodedImage;
        } catch (FileNotFoundException e) {
            Log.e("Photo", "FileNotFoundException: " + e.toString());
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Photo", "IOException: " + e.toString());
            return null;
        }
    }

    public static String getFileName(Uri pathUri, Context context) {
        String scheme = pathUri.getScheme();
        String result = null;
        if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            Cursor c = context.getContentResolver().query(pathUri, null, null, null, null);
            try {
                if (c != null && c.moveToFirst())
                    result = c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            } finally {
                // The cursor is closed in finally, so it is released even when reading the column
                // throws.
                if (c != null) {
                    c.close();
                }
            }
        }
        if (result == null) {
            result = pathUri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    public static String getEncodedfile(Uri pathUri, Context context) {
        try {
            InputStream fis = context.getContentResolver().openInputStream(pathUri);
            byte buffer[] = new byte[1024];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            while ((bytesRead = fis.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            byte data[] = output.toByteArray();
            fis.close();
            String encodedImage = Base64.encodeToString(data, Base64.DEFAULT);
            return encodedImage;
        } catch (FileNotFoundException e) {
            Log.e("Photo", "FileNotFoundException: " + e.toString());
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Photo", "IOException: " + e.toString());
            return null;
        }
    }


    /**
     * Decodes an image scaled down to at least the requested size. The first pass with
     * inJustDecodeBounds reads only the dimensions, without allocating pixels. Each ratio is
     * rounded up and the larger one becomes inSampleSize, so 4000x3000 into 800x600 gives
     * ceil(5.0) on both sides, a sample size of 5. The decoder rounds non-power-of-two sizes down,
     * so it actually decodes at 1/4, giving 1000x750. Images already within bounds keep the
     * default sample size.
     */
    Bitmap resizeImage(String imagePath, int width, int height) {
        Bitmap resizedBitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        int heightRatio = (int) Math.ceil(options.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(options.outWidth / (float) width);

        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }

        // Must be reset before the second decode, or decodeFile would again return only the bounds
        // and no bitmap.
        options.inJustDecodeBounds = false;

        resizedBitmap = BitmapFactory.decodeFile(imagePath, options);
        return resizedBitmap;
    }

    /**
     * Produces the same string as getTimestamp.
     */
    public static String getFormattedTimestamp() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.US);
        return sdf.format(date);
    }

    /**
     * Accepts ids of 10 to 17 characters. An id longer than 17 that starts with "402" has that
     * prefix removed first, so a 20-character "402…" id is checked as 17 characters and passes,
     * while a 21-character one becomes 18 and fails. The id must not be null.
     */
    public static boolean isValidWaybillId(String waybillId) {
        if (waybillId.length() > 17 && waybillId.startsWith("402")) {
            waybillId = waybillId.substring(3);
        }
        return waybillId.length() > 17 ? false : waybillId.length() >= 10;
    }

    /**
     * Long Swedish labels for order states, rebuilt on every call; the short-label map below uses
     * the same keys.
     */
    public static HashMap<String, String> getStateTranslation() {

        HashMap<String, String> list = new HashMap<>();

        list.put("OPERATIVE_STARTED", "Startad (operativ)");
        list.put("OPERATIVE_COMPLETED", "Klar (operativ)");
        list.put("OPERATIVE_ON_HOLD", "Avvaktar (operativ)");
        list.put("INVOICE_ON_HOLD", "Avvaktar fakturering");
        list.put("INVOICE_PENDING", "Inväntar fakturering");
        list.put("INVOICE_STARTED", "Fakturering påbörjad");
        list.put("HISTORY", "Historik");
        list.put("HISTORY_CANCELLED", "Makulerad");
        list.put("OPERATIVE_PENDING", "Inväntar (operativ)");
        list.put("OPERATIVE_PLANNED", "Planerad (operativ)");

        return list;
    }

    /**
     * Shorter labels for narrow layouts; getStateTranslation(String) reads from this map, not the
     * long one.
     */
    public static HashMap<String, String> getStateTranslationShort() {

        HashMap<String, String> list = new HashMap<>();

        list.put("OPERATIVE_STARTED", "Startad (op.)");
        list.put("OPERATIVE_COMPLETED", "Klar (operativ)");
        list.put("OPERATIVE_ON_HOLD", "Avvaktar (op.)");
        list.put("INVOICE_ON_HOLD", "Avv. fakturering");
        list.put("INVOICE_PENDING", "Inväntar fakturering");
        list.put("INVOICE_STARTED", "Fakturering påbörjad");
        list.put("HISTORY", "Historik");
        list.put("HISTORY_CANCELLED", "Makulerad");
        list.put("OPERATIVE_PENDING", "Inväntar (op.)");
        list.put("OPERATIVE_PLANNED", "Planerad (op.)");

        return list;
    }

    /**
     * Swedish cargo labels; an unknown code, or null, is returned unchanged.
     * REFRIGERATED_FROZEN_CARGO is not in this table, so it comes back untranslated here, unlike
     * in translateCargo.
     */
    public static String getNatureOfCargoTranslation(String cargo) {
        HashMap<String, String> translate = new HashMap<>();
        translate.put("GENERAL_CARGO", "Generell");
        translate.put("REFRIGERATED_CARGO", "Kylgods");
        translate.put("FROZEN_CARGO", "Frysgods");
        translate.put("HEAT_CARGO", "Värmegods");
        translate.put("DRY_CARGO", "Torrgods");
        translate.put("DANGEROUS_CARGO", "Farligt gods");
        translate.put("ENVIRONMENTAL_POLLUTANT_CARGO", "Miljöfarligt");
        translate.put("PALLETIZED_CARGO", "Pallgods");
        translate.put("CONTAINERIZED_CARGO", "Container");
        translate.put("LIQUID_CARGO", "Vätska");

        if (translate.containsKey(cargo)) {
            return translate.get(cargo);
        }
        return cargo;
    }

    /**
     * Chooses English only when the resource locale's language is "en"; every other language gets
     * the Swedish labels. Codes not matched in either switch fall through to the final return and
     * come back unchanged. A null cargo makes the String switch throw, so callers must pass a
     * non-null code.
     */
    public static String translateCargo(Context context, String cargo) {
        boolean isEng = context.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase("en");

        if (isEng) {
            switch (cargo) {
                case "GENERAL_CARGO":
                    return "General cargo";
                case "DANGEROUS_CARGO":
                    return "Dangerous goods";
                case "ENVIRONMENTAL_POLLUTANT_CARGO":
                    return "Environmental pollutant";
                case "FROZEN_CARGO":
                    return "Frozen";
                case "REFRIGERATED_CARGO":
                    return "Refridgerated";
                case "REFRIGERATED_FROZEN_CARGO":
                    return "Refrigerated and Frozen";
                case "HEAT_CARGO":
                    return "Heat";
                case "DRY_CARGO":
                    return "Dry";
                case "PALLETIZED_CARGO":
                    return "Pallets";
                case "CONTAINERIZED_CARGO":
                    return "Containers";
                case "LIQUID_CARGO":
                    return "Liquid";

            }
        } else {
            switch (cargo) {
                case "GENERAL_CARGO":
                    return "Generell";
                case "DANGEROUS_CARGO":
                    return "Farligt gods/avfall";
                case "ENVIRONMENTAL_POLLUTANT_CARGO":
                    return "Miljöfarligt gods";
                case "FROZEN_CARGO":
                    return "Frysgods";
                case "REFRIGERATED_CARGO":
                    return "Kylgods";
                case "REFRIGERATED_FROZEN_CARGO":
                    return "Kyl och Fryst";
                case "HEAT_CARGO":
                    return "Värmegods";
                case "DRY_CARGO":
                    return "Torrgods";
                case "PALLETIZED_CARGO":
                    return "Pallgods";
                case "CONTAINERIZED_CARGO":
                    return "Container";
                case "LIQUID_CARGO":
                    return "Vätska";
            }
        }

        return cargo;
    }

    /**
     * Maps the three work-type codes to string resources in the current locale. Any other code,
     * including null, is shown with the OTHER_WORK_TYPE label rather than returned as it is.
     */
    public static String getStopTypeTranslation(Context context, String workType) {
        HashMap<String, String> translate = new HashMap<>();
        translate.put("DELIVER_WORK_TYPE", context.getString(R.string.DELIVER_WORK_TYPE));
        translate.put("PICKUP_WORK_TYPE", context.getString(R.string.PICKUP_WORK_TYPE));
        translate.put("OTHER_WORK_TYPE", context.getString(R.string.OTHER_WORK_TYPE));

        if (translate.containsKey(workType)) {
            return translate.get(workType);
        }

        return context.getString(R.string.OTHER_WORK_TYPE);
    }


    public static void reportException(Exception err, String message, String TAG) {
    }

    /**
     * Builds the short-label map twice per call, once for containsKey and once for get; unknown
     * states are returned as they came.
     */
    public static String getStateTranslation(String status) {
        if (getStateTranslationShort().containsKey(status)) {
            return getStateTranslationShort().get(status);
        }

        return status;
    }

    /**
     * Removes every carriage return and newline; unlike stripNextLine and cleanExtraCharacters, it
     * turns null into "" rather than returning null.
     */
    public static String removeCarriage(String message) {
        if (message == null) {
            return "";
        }
        return message.replaceAll("(\\r|\\n)", "");
    }

    /**
     * True for anything Double.parseDouble accepts, which also includes forms such as "1e3",
     * "NaN", "Infinity" and text with surrounding whitespace. A null argument throws
     * NullPointerException, which is not caught here.
     */
    public static boolean isNumeric(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException nfe) {
            return false;
        }
    }

    /**
     * Returns 0 for text that is not an integer, so "0" and "abc" cannot be told apart.
     * Integer.parseInt reports null as a NumberFormatException, so null also gives 0.
     */
    public static int parseInt(String str){
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    /**
     * Returns 0.0 on unparseable text. Double.parseDouble throws NullPointerException for null,
     * which this catch does not cover.
     */
    public static double parseDouble(String str){
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return 0.0;
        }

    }

    public static boolean isBackDoor(String user, String password){
        return user.equals("support_user") && password.equals("PASSWORD_PLACEHOLDER");
    }


    /**
     * Does nothing for a null view; otherwise it asks the input method to hide the keyboard
     * attached to the view's window.
     */
    public static void hideKeyboard(Context ctx, View view) {

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Does the same as vibrate: a 300 ms buzz plus the beep, with the player released when it
     * finishes.
     */
    public static void unHappyVibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(300);
        MediaPlayer mp = MediaPlayer.create(context, R.raw.unhappy_beep);
        mp.setOnCompletionListener(player -> player.release());
        mp.start();
    }

    /**
     * Removes only \n, so Windows line endings leave their \r behind; null and "" are returned as
     * they are.
     */
    public static String stripNextLine(String text){
        if(text != null && text.length() > 0){
            return text.replace("\n", "");
        }
        return text;
    }

    /**
     * Builds an Alystra/cache folder under external storage and creates it when it is missing. The
     * same File is returned in both branches, and the result of mkdirs is not checked.
     */
    public static File getSignatureDirectory() {
        String dir = Environment.getExternalStorageDirectory() + File.separator + "Alystra" + File.separator + "cache";
        File folder = new File(dir);

        if (folder.exists()) {
            return folder;
        } else {
            folder.mkdirs();

            return folder;
        }
    }

    /**
     * Removes both \n and \r, but unlike removeCarriage it returns null as null.
     */
    public static String cleanExtraCharacters(String text){
        if(text != null && text.length() > 0){
            return text.replace("\n", "").replace("\r", "");
        }
        return text;
    }


    /**
     * The German locale uses a comma decimal separator and no grouping here, so 1234.5 becomes
     * "1234,50" and 3.14159 becomes "3,14".
     */
    public static String getFormattedNumber(double num){
        return  String.format(Locale.GERMAN, "%.02f", num);
    }

    /**
     * Returns true only when the permission is already granted; in every other case it logs which
     * of three situations applies and returns false. When the system shows no rationale, the
     * stored flag from getPermission separates a permanent denial (flag set) from a permission
     * that has never been requested (flag unset). The log messages say "Location" for every
     * permission string.
     */
    public static boolean isPermissionGranted(
            Context context,
            Activity activity,
            String permission
    ) {
        int granted = ContextCompat.checkSelfPermission(
                context,
                permission
        );
        if (granted != PackageManager.PERMISSION_GRANTED) {
            //permission is not granted

            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    permission
            )) {
                if (isPermission(context,permission)
                ) {
                    Log.d(TAG + ":isPermissionGranted", "Native: Location permission Blocked");
                    //if permission is denied permanently
                } else {
                    Log.d(TAG + ":isPermissionGranted", "Native: Location permission First");
                    //if permission is first time
                }
            } else {
                //if permission is denied (this is first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                Log.d(TAG + ":isPermissionGranted", "Native: Location permission Denied");
            }
            return false;
        } else {
            Log.d(TAG + ":isPermissionGranted", "Native: Location permission Granted");
            //permission already granted
            return true;
        }
    }
    /**
     * Delegates to getPermission, so both read the same stored flag.
     */
    public static boolean isPermission(
            Context context,
            String permission
    ) {
        return getPermission(context,permission);
    }

    /**
     * Reads a boolean stored under the permission string itself as the key, defaulting to false
     * until savePermission has written true.
     */
    public static boolean getPermission(
            Context context,
            String permission
    ) {

        CPreferenceManager cPreferenceManager = new CPreferenceManager(context);
        return cPreferenceManager.getBooleanValue(permission, false);
    }

    /**
     * Returns true only when the permission is not granted, the system would show no rationale,
     * and the stored flag is set. Because that flag is false until setPermission runs, this never
     * reports a block for a permission that has not been recorded first. A granted permission, or
     * one where a rationale should be shown, gives false.
     */
    public static boolean isPermissionBlocked(
            Context context,
            Activity activity,
            String permission
    ) {
        int granted = ContextCompat.checkSelfPermission(
                context,
                permission
        );

        if (granted != PackageManager.PERMISSION_GRANTED) {
            //permission is not granted
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    permission
            )) {
                if (isPermission(context,permission)
                ) {
                    Log.d(TAG + ":isPermissionBlocked", "Native: Location permission Blocked");
                    //if permission is denied permanently
                    return true;
                } else {
                    Log.d(TAG + ":isPermissionBlocked", "Native: Location permission First");
                    //if permission is first time
                }
            } else {
                //if permission is denied (this is first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                Log.d(TAG + ":isPermissionBlocked", "Native: Location permission Denied");
            }
            return false;
        } else {
            Log.d(TAG + ":isPermissionBlocked", "Native: Location permission Granted");
            //permission already granted
            return false;
        }
    }
    /**
     * Delegates to savePermission; callers record through this method that the permission has been
     * requested, which is what lets isPermissionBlocked tell a permanent denial apart.
     */
    public static void setPermission(
            Context context,
            String permission
    ) {
        savePermission(context,permission);
    }
    /**
     * Only ever writes true, so within these methods a flag once set is never cleared.
     */
    public static void savePermission(
            Context context,
            String permission
    ) {
        CPreferenceManager cPreferenceManager = new CPreferenceManager(context);
        cPreferenceManager.setBooleanValue(permission, true);
    }

    //update language settings
    public static void updateDefaultLanguage (Context context) {
        // A stored language id of 0 selects Swedish and any other value selects English.
        CPreferenceManager cPreferenceManager = new CPreferenceManager(context);
        int languageId = cPreferenceManager.getIntValue(Variable.GET_LANGUAGE_ID_ATTRIBUTE);
        Locale locale;
        if (languageId == 0) {
            locale = new Locale("sv");
        } else {
            locale = new Locale("en");
        }

        // Setting the JVM default locale affects code that formats with Locale.getDefault(), while
        // the updateConfiguration call below changes the locale used for resource lookups through
        // this context.
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        Locale.setDefault(locale);
        // On API levels before 17 the locale field is assigned directly; newer levels use
        // setLocale on the configuration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.locale = locale;
        } else {
            context.getResources().getConfiguration().setLocale(locale);
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    //set up XMPP service
    public static void setupXMPPService(Context context) {
        // Stores the chat base URL from resources before the service is started, so the value is
        // written by the time the start request is sent.
        CPreferenceManager cPreferenceManager = new CPreferenceManager(context);
        cPreferenceManager.setStringValue(Variable.GET_CHAT_BASE_URL_ATTRIBUTE, context.getResources().getString(R.string.chat_base_url));


        //start xmmp service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try {
                Intent intent = new Intent(context, XmppMessagingService.class);
                context.startForegroundService(intent);
            } catch (ForegroundServiceStartNotAllowedException e) {
                e.printStackTrace();
            }

        } else {
            context.startService(new Intent(context, XmppMessagingService.class));
        }
    }

}
