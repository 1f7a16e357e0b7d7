/*
 * Maps MIME types to file-type icons, queues downloads through the system DownloadManager, reads
 * names, sizes and MIME types of content and file URIs, copies picked content into the public
 * Downloads folder, and opens system pickers. downloadFile asks the app component whether the URL
 * is internal, then hands off to enqueueDownload, which adds a bearer token only for internal
 * URLs. getFileNameAndSize and getMimeType feed createLocalImageAttachment. The only shared state
 * is the static icon map, filled once when the class loads. Picker results come back through the
 * request codes defined here.
 */
package com.vallelix.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.vallelix.VallelixApplication;
import com.vallelix.dagger.components.AppComponent;
import com.vallelix.module.data.model.domain.LocalAttachment;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.usecase.CheckIsInternalUrlUseCase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import kotlin.Pair;

import nl.vallelix.ritualsconnect.R;
import javax.inject.Inject;

/**
 * Only createLocalImageAttachment is an instance method; every other member is static and can be
 * called without injection.
 */
public class FileUtils {

    public static final String TAG = FileUtils.class.getName();

    @Inject
    public FileUtils() {
    }

    /**
     * These codes are passed to startActivityForResult by the picker methods below, and the result
     * reaches onActivityResult with the same code, so the three values must stay distinct.
     */
    public static final int ATTACH_FILE_REQUEST_CODE = 401;

    public static final int ATTACH_IMAGE_REQUEST_CODE = 403;

    public static final int ATTACH_VIDEO_REQUEST_CODE = 405;

    /**
     * Each constant pairs a large and a small drawable resource id for one kind of file.
     */
    public enum FileIcon {
        FILE_AUDIO(R.drawable.ic_file_sound_large, R.drawable.ic_file_sound),
        FILE_DOC(R.drawable.ic_file_word_large, R.drawable.ic_file_word),
        FILE_FOLDER(R.drawable.ic_file_folder_large, R.drawable.ic_file_folder),
        FILE_IMAGE(R.drawable.ic_file_image_large, R.drawable.ic_file_image),
        FILE_KEYNOTE(R.drawable.ic_file_keynote_large, R.drawable.ic_file_keynote),
        FILE_NUMBERS(R.drawable.ic_file_numbers_large, R.drawable.ic_file_numbers),
        FILE_OTHER(R.drawable.ic_file_unknown_large, R.drawable.ic_file_unknown),
        FILE_PAGES(R.drawable.ic_file_pages_large, R.drawable.ic_file_pages),
        FILE_PDF(R.drawable.ic_file_pdf_large, R.drawable.ic_file_pdf),
        FILE_PPT(R.drawable.ic_file_powerpoint_large, R.drawable.ic_file_powerpoint),
        FILE_TEXT(R.drawable.ic_file_text_large, R.drawable.ic_file_text),
        FILE_VIDEO(R.drawable.ic_file_movie_large, R.drawable.ic_file_movie),
        FILE_XLS(R.drawable.ic_file_excel_large, R.drawable.ic_file_excel),
        FILE_ZIP(R.drawable.ic_file_zip_large, R.drawable.ic_file_zip);

        private final int largeIconResId;
        private final int smallIconResId;

        FileIcon(int largeIconResId, int smallIconResId) {
            this.largeIconResId = largeIconResId;
            this.smallIconResId = smallIconResId;
        }

        public int getLargeIconResId() {
            return largeIconResId;
        }

        public int getSmallIconResId() {
            return smallIconResId;
        }
    }

    /**
     * Keyed by exact MIME type strings. It is filled once in the static block below and afterwards
     * only read, by getIconForMimeType.
     */
    private static final HashMap<String, FileIcon> mimeTypeIcon = new HashMap<>();

    static {
        mimeTypeIcon.put("application/msexcel", FileIcon.FILE_XLS);
        mimeTypeIcon.put("application/mspowerpoint", FileIcon.FILE_PPT);
        mimeTypeIcon.put("application/msword", FileIcon.FILE_DOC);
        mimeTypeIcon.put("application/pdf", FileIcon.FILE_PDF);
        mimeTypeIcon.put("application/vnd.apple.keynote", FileIcon.FILE_KEYNOTE);
        mimeTypeIcon.put("application/vnd.apple.numbers", FileIcon.FILE_NUMBERS);
        mimeTypeIcon.put("application/vnd.apple.pages", FileIcon.FILE_PAGES);
        mimeTypeIcon.put("application/vnd.ms-excel", FileIcon.FILE_XLS);
        mimeTypeIcon.put("application/vnd.ms-excel.template", FileIcon.FILE_XLS);
        mimeTypeIcon.put("application/vnd.ms-powerpoint", FileIcon.FILE_PPT);
        mimeTypeIcon.put("application/vnd.ms-word", FileIcon.FILE_DOC);
        mimeTypeIcon.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", FileIcon.FILE_PPT);
        mimeTypeIcon.put("application/vnd.openxmlformats-officedocument.presentationml.template", FileIcon.FILE_PPT);
        mimeTypeIcon.put("application/vnd.openxmlformats-officedocument.presentationml.slideshow", FileIcon.FILE_PPT);
        mimeTypeIcon.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", FileIcon.FILE_XLS);
        mimeTypeIcon.put("application/vnd.openxmlformats-officedocument.spreadsheetml.template", FileIcon.FILE_XLS);
        mimeTypeIcon.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", FileIcon.FILE_DOC);
        mimeTypeIcon.put("application/vnd.openxmlformats-officedocument.wordprocessingml.template", FileIcon.FILE_DOC);
        mimeTypeIcon.put("application/x-gzip", FileIcon.FILE_ZIP);
        mimeTypeIcon.put("application/x-iwork-keynote-sffkey", FileIcon.FILE_KEYNOTE);
        mimeTypeIcon.put("application/x-iwork-numbers-sffnumbers", FileIcon.FILE_NUMBERS);
        mimeTypeIcon.put("application/x-iwork-pages-sffpages", FileIcon.FILE_PAGES);
        mimeTypeIcon.put("application/x-rar", FileIcon.FILE_ZIP);
        mimeTypeIcon.put("application/zip", FileIcon.FILE_ZIP);
        mimeTypeIcon.put("inode/directory", FileIcon.FILE_FOLDER);
    }

    /**
     * Resolves in three stages: the exact key, then dotted prefixes, then the top-level type. It
     * never returns null; a null or empty input gives FILE_OTHER.
     */
    public static FileIcon getIconForMimeType(String mimeType) {
        FileIcon resourceId = null;
        if (TextUtils.isEmpty(mimeType)) {
            resourceId = FileIcon.FILE_OTHER;
        } else if (mimeTypeIcon.containsKey(mimeType)) {
            resourceId = mimeTypeIcon.get(mimeType);
        } else {
            // Each pass drops the last dot and everything after it, then checks the map again,
            // until no dot is left, so a shorter match found later replaces an earlier one. For
            // application/vnd.ms-excel.sheet.macroEnabled.12 the passes try ...macroEnabled, then
            // ...sheet, then application/vnd.ms-excel (a hit, FILE_XLS), then application/vnd (a
            // miss).
            while (mimeType.indexOf('.') > -1) {
                mimeType = mimeType.substring(0, mimeType.lastIndexOf('.'));
                if (mimeTypeIcon.containsKey(mimeType)) {
                    resourceId = mimeTypeIcon.get(mimeType);
                }
            }
        }
        // The loop may have shortened mimeType, but the part before the first dot survives, so the
        // prefix tests still work: image/png gives FILE_IMAGE and application/octet-stream gives
        // FILE_OTHER.
        if (resourceId == null) {
            if (mimeType.startsWith("audio/")) {
                resourceId = FileIcon.FILE_AUDIO;
            } else if (mimeType.startsWith("image/")) {
                resourceId = FileIcon.FILE_IMAGE;
            } else if (mimeType.startsWith("text/")) {
                resourceId = FileIcon.FILE_TEXT;
            } else if (mimeType.startsWith("video/")) {
                resourceId = FileIcon.FILE_VIDEO;
            } else {
                resourceId = FileIcon.FILE_OTHER;
            }
        }
        return resourceId;
    }

    public static Uri resourceIdToUri(Context context, int resourceId) {
        Resources resources = context.getResources();
        return new Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(resources.getResourcePackageName(resourceId))
            .appendPath(resources.getResourceTypeName(resourceId))
            .appendPath(resources.getResourceEntryName(resourceId))
            .build();
    }

    public static void downloadFile(Activity activity, String url, String fileName) {
        downloadFile(activity, url, fileName, null);
    }

    public static void downloadFile(Activity activity, String url, String fileName, String mimeType) {
        // A null or empty name becomes "unknown", with a warning, so the notification title and
        // destination file always have a name.
        if (TextUtils.isEmpty(fileName)) {
            Logger.reportWarning(TAG, "fileName is empty");
            fileName = "unknown";
        }

        Log.d(TAG, "Downloading file url = " + url + ", fileName = " + fileName);

        // When ensureStoragePermission returns false, this returns without a toast or a download.
        if (!PermissionUtil.ensureStoragePermission(activity)) {
            return;
        }

        // Shown before the attempt, so a failure below is followed by a second, error toast.
        Toast.makeText(activity, R.string.DOWNLOAD_STARTED, Toast.LENGTH_SHORT).show();

        try {
            AppComponent appComponent = VallelixApplication.getAppComponent();
            SharedStorageUtils sharedStorageUtils = appComponent.getSharedStorageUtils();
            CheckIsInternalUrlUseCase checkIsInternalUrlUseCase = appComponent.getCheckIsInternalUrlUseCase();

            String networkEid = sharedStorageUtils.getNetworkEid();
            // Without a network id the internal-URL check cannot run; the exception lands in the
            // catch below and shows only as the error toast.
            if (networkEid == null) throw new IllegalStateException("networkEid not set");

            boolean isInternal = checkIsInternalUrlUseCase.execute(url, networkEid);

            // The token is read only for internal URLs, so external hosts never get an
            // Authorization header. isTemporary is false, so the file goes to the public Downloads
            // folder.
            String accessToken = isInternal ? sharedStorageUtils.getValidAccessToken() : null;
            enqueueDownload(activity, accessToken, url, fileName, mimeType, isInternal, false);
        } catch (Exception e) {
            Logger.reportWarning(TAG, "error downloading file", e);
            Toast.makeText(activity, R.string.ERROR_DOWNLOAD_UNKNOWN, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Enqueue a download with {@link DownloadManager}.
     * Unless the download is temporary, the target destination is the public downloads folder.
     *
     * @param accessToken should be given for internal requests
     * @return the id of the download as used by {@link DownloadManager}
     */
    public static long enqueueDownload(Context context, String accessToken, String url, String fileName, String mimeType, boolean isInternalUrl, boolean isTemporary) throws ApiError {
        // An internal URL without a token fails with ApiError before anything is queued. The
        // Request constructor itself rejects URIs that are not http or https, with
        // IllegalArgumentException.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (isInternalUrl) {
            if (accessToken == null) {
                throw ApiError.genericError("Invalid Access Token");
            }
            request = request.addRequestHeader("Authorization", "Bearer " + accessToken);
        }

        // The file name is both the title and the description of the download notification.
        request.setDescription(fileName);
        request.setTitle(fileName);

        if (!TextUtils.isEmpty(mimeType)) {
            request.setMimeType(mimeType);
        }

        request.allowScanningByMediaScanner();

        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Uri.encode keeps the name a single path segment: my report.pdf becomes my%20report.pdf
        // and a slash becomes %2F. Temporary downloads set no destination, so DownloadManager's
        // default location is used.
        if (!isTemporary) request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.encode(fileName));

        // Get a handle to DownloadManager
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        return downloadManager.enqueue(request);
    }

    /**
     * Works only from the extension in the URL text, with no network or file access; an unknown
     * extension gives null.
     */
    public static String getMimeType(String url) {
        if (TextUtils.isEmpty(url)) return null;

        String mimeType = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.encode(url, ":/?#"));
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Content URIs ask the ContentResolver for the provider's type; any other scheme falls back to
     * the extension in the URI text, so the URI must carry a scheme.
     */
    public static String getMimeType(Context context, Uri uri) {
        String mimeType = null;
        if (uri == null) {
            return null;
        }
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String extension = uri.toString();
            mimeType = FileUtils.getMimeType(extension);
        }

        return mimeType;
    }

    /**
     * Returns null only for a null URI; otherwise it returns the name and a size text formatted
     * for the device locale by Formatter.formatFileSize.
     */
    public static String[] getFileNameAndSize(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        Pair<String, Long> fileNameAndSizeBytes = getFileNameAndSizeBytes(context, uri);
        return new String[]{fileNameAndSizeBytes.getFirst(),
            Formatter.formatFileSize(context, fileNameAndSizeBytes.getSecond())};
    }

    public static Pair<String, Long> getFileNameAndSizeBytes(Context context, Uri uri) {
        String fileName = "";
        long fileSize = 0;

        String uriString = uri.toString();

        if (uriString.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
            // Takes the display name and size from the first row; a null or empty cursor leaves
            // the defaults, and try-with-resources closes the cursor.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    fileName = cursor.getString(nameIndex);
                    fileSize = cursor.getLong(sizeIndex);
                }
            }
        } else if (uriString.startsWith(ContentResolver.SCHEME_FILE + "://")) {
            // Use the path part; the full URI string is not a valid file path
            String path = uri.getPath();
            // A missing file gives length 0 rather than an error.
            File file = new File(path != null ? path : uriString);
            fileName = file.getName();
            fileSize = file.length();
        }

        // Only the content branch can produce a null name. It becomes "unknown", and the warning
        // carries just the first 15 characters of the URI.
        if (fileName == null) {
            uriString = uriString.substring(0, Math.min(uriString.length(), 15));
            Logger.reportWarningWithParams(TAG, "fileName is null", new Object[]{"URI start: " + uriString, "fileSize: " + fileSize});
            fileName = "unknown";
        }

        return new Pair<>(fileName, fileSize);
    }

    /**
     * Uses the application context, so no Activity is needed. A URI with another scheme gets an
     * empty name and throws IllegalArgumentException; the stored size is the formatted text, not a
     * byte count.
     */
    public LocalAttachment createLocalImageAttachment(String imageUri) throws IllegalArgumentException {
        Context context = VallelixApplication.getApplication();
        Uri uri = Uri.parse(imageUri);

        String[] info = FileUtils.getFileNameAndSize(context, uri);
        String mimeType = FileUtils.getMimeType(context, uri);

        if (info == null || info.length < 2 || TextUtils.isEmpty(info[0])) {
            throw new IllegalArgumentException("Failed to get file info from selected image.");
        }

        LocalAttachment localAttachment = new LocalAttachment(LocalAttachment.Type.SELECTED_IMAGE_FILE);
        localAttachment.setFileUri(uri);
        localAttachment.setFileName(info[0]);
        localAttachment.setFileSize(info[1]);
        localAttachment.setMimeType(mimeType);

        return localAttachment;
    }

    /**
     * Returns the name actually written, which may differ from fileName after numbering, or null
     * on any failure.
     */
    public static String copyFileToDownloadsDir(Context context, String fileName, Uri fileUri) {
        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(downloadsDir, fileName);
        // Numbering always starts from the original name: with report.pdf and report(1).pdf
        // present, the loop tries report(1).pdf, then report(2).pdf, and keeps the first that does
        // not exist.
        if (file.exists()) {
            int count = 1;
            String newName = fileName;
            while (new File(downloadsDir, newName).exists()) {
                newName = getFileNameWithoutExtension(fileName) + "(" + count + ")." + getFileExtension(fileName);
                count++;
            }
            fileName = newName;
        }

        // The source stream is opened before the target is created, so an unreadable source leaves
        // nothing in Downloads.
        try (InputStream in = context.getContentResolver().openInputStream(fileUri)) {
            if (in == null) return null;
            file = new File(downloadsDir, fileName);
            // Rejects names whose canonical path leaves the Downloads folder, such as ../x.txt,
            // before anything is written.
            if (!isInsideDirectory(downloadsDir, file)) {
                Logger.reportWarning(TAG, "fileName resolves outside the downloads folder");
                return null;
            }
            Uri uri = Uri.fromFile(file);
            // Writes through the ContentResolver using a file URI; a null stream returns null
            // without copying.
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out == null) return null;
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1 KB chunks until read returns -1 at end of stream; both streams close
                // when their try blocks exit.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            Logger.reportWarning(TAG, "error downloading file", e);
            Toast.makeText(context, R.string.ERROR_DOWNLOAD_UNKNOWN, Toast.LENGTH_LONG).show();
            return null;
        }
        return fileName;
    }

    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        // The trailing separator stops a sibling such as /storage/Download2/x from matching the
        // prefix /storage/Download.
        String directoryPath = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    /**
     * Splits at the last dot: a.tar.gz gives a.tar here and gz from getFileExtension. A name
     * without a dot comes back whole here and as an empty extension there.
     */
    private static String getFileNameWithoutExtension(String fileName) {
        int lastIndex = fileName.lastIndexOf(".");
        if (lastIndex != -1) {
            return fileName.substring(0, lastIndex);
        } else {
            return fileName;
        }
    }

    private static String getFileExtension(String fileName) {
        int lastIndex = fileName.lastIndexOf(".");
        return lastIndex == -1 ? "" : fileName.substring(lastIndex + 1);
    }

    // region Intent dispatchers

    public static void dispatchChooseImageIntentWithResult(Activity activity) {
        // The one-argument dispatchers use this class's request codes; the overloads taking
        // requestCode let a caller choose its own.
        dispatchChooseImageIntentWithResult(activity, ATTACH_IMAGE_REQUEST_CODE);
    }

    public static void dispatchChooseVideoIntentWithResult(Activity activity) {
        dispatchChooseVideoIntentWithResult(activity, ATTACH_VIDEO_REQUEST_CODE);
    }

    public static void dispatchChooseImageIntentWithResult(Activity activity, int requestCode) {
        startFilePickerIntent(activity, requestCode, "image/*");
    }

    /**
     * The create variants return the chooser intent without starting it, for callers that launch
     * it themselves.
     */
    public static Intent createChooseImageIntentWithResult(Activity activity) {
        return createChooserIntent("image/*");
    }

    public static void dispatchChooseVideoIntentWithResult(Activity activity, int requestCode) {
        startFilePickerIntent(activity, requestCode, "video/*");
    }

    public static void dispatchChooseFileIntentWithResult(Activity activity) {
        startFilePickerIntent(activity, FileUtils.ATTACH_FILE_REQUEST_CODE, "*/*");
    }

    public static Intent createChooseFileIntentWithResult(Activity activity) {
        return createChooserIntent("*/*");
    }

    private static void startFilePickerIntent(Activity activity, int requestCode, String type) {
        activity.startActivityForResult(createChooserIntent(type), requestCode);
    }

    private static Intent createChooserIntent(String type) {
        Intent intent = new Intent();
        intent.setType(type);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        return Intent.createChooser(intent, "");
    }
    // endregion

}
