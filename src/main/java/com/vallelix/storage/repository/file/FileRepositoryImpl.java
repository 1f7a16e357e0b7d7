/*
 * Wraps the network service's file-related calls in asynchronous callbacks. getStreamLocation and
 * getUrlMetadata pass each outcome straight to the given listeners. uploadFile builds a multipart
 * request whose file part is read through the ContentResolver. Each pending upload is kept in
 * callCache under its attachment until its call completes or fails, which is what lets
 * cancelUpload find and cancel it.
 */
package com.vallelix.storage.repository.file;

import android.content.ContentResolver;

import com.vallelix.api.webservice.VallelixService;
import com.vallelix.module.data.model.api.other.FileUriRequestBody;
import com.vallelix.module.data.model.api.response.FileUploadResponse;
import com.vallelix.module.data.model.api.response.MessageResponse;
import com.vallelix.module.data.model.domain.LocalAttachment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileRepositoryImpl implements FileRepository {
    /**
     * Holds only uploads still in flight, because both upload callbacks remove their entry.
     */
    private final Map<LocalAttachment, Call<FileUploadResponse>> callCache;
    private final VallelixService service;
    private final ContentResolver contentResolver;

    public FileRepositoryImpl(VallelixService service, ContentResolver contentResolver) {
        this.service = service;
        this.contentResolver = contentResolver;
        callCache = new HashMap<>();
    }

    @Override
    public void getStreamLocation(String streamUrl, final StreamLocationListener listener, final ErrorListener errorListener) {
        service.getStreamLocation(streamUrl).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Passes on the URL of the request behind the raw OkHttp response, which after
                // redirects is the last URL followed rather than streamUrl itself.
                listener.onSuccess(response.raw().request().url().toString());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                errorListener.onFailure(t);
            }
        });
    }

    @Override
    public void getUrlMetadata(String url, final MetadataListener listener, final ErrorListener errorListener) {
        service.getUrlMetadata(url).enqueue(new Callback<MessageResponse.Embed>() {
            @Override
            public void onResponse(Call<MessageResponse.Embed> call, Response<MessageResponse.Embed> response) {
                listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<MessageResponse.Embed> call, Throwable t) {
                errorListener.onFailure(t);
            }
        });
    }

    @Override
    public Call<FileUploadResponse> uploadFile(final String networkEid, final LocalAttachment attachment, final FileUploadListener listener, final ErrorListener errorListener, String type) {
        FileUriRequestBody requestBody = new FileUriRequestBody(MediaType.parse(attachment.getMimeType()), contentResolver, attachment.getFileUri());
        // The part is sent under the form field name "file", with the attachment's file name as
        // its filename.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", attachment.getFileName(), requestBody);

        HashMap<String, RequestBody> bodies = new HashMap<>();
        // The extra "type" form part is sent only when a type is given; a null type leaves the map
        // empty.
        if (type != null) {
            bodies.put("type", RequestBody.create(type, MultipartBody.FORM));
        }

        Call<FileUploadResponse> call = service.uploadFile(networkEid, attachment.getFileName(), filePart, bodies);
        // Storing the call before enqueue makes it cancelable from the start; a second upload
        // under an equal attachment key replaces the earlier entry.
        callCache.put(attachment, call);

        call.enqueue(new Callback<FileUploadResponse>() {
            @Override
            public void onResponse(Call<FileUploadResponse> call, Response<FileUploadResponse> response) {
                callCache.remove(attachment);
                listener.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<FileUploadResponse> call, Throwable t) {
                callCache.remove(attachment);
                // A cancelled call ends in onFailure, and this check keeps a cancelUpload from
                // reaching the error listener.
                if (!call.isCanceled()) {
                    errorListener.onFailure(t);
                }
            }
        });

        return call;
    }

    @Override
    public void cancelUpload(LocalAttachment attachment) {
        // Does nothing when the attachment has no pending upload, for example after its call has
        // already finished.
        if (callCache.containsKey(attachment)) {
            callCache.get(attachment).cancel();
        }
    }
}
