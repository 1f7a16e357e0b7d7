/*
 * Turns failed HTTP responses and network failures into ApiError or AuthenticationError
 * exceptions, each message naming the request URL. A non-successful response with a body is read
 * as JSON into the exception class chosen by host, and that instance is thrown.
 */
package com.vallelix.api.interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vallelix.Environment;
import com.vallelix.module.data.model.error.ApiError;
import com.vallelix.module.data.model.error.AuthenticationError;
import com.vallelix.util.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseInterceptor implements Interceptor {

    private final Gson gson;
    private final Environment environment;
    private final Logger logger;

    public ResponseInterceptor(Gson gson, Environment environment, Logger logger) {
        this.gson = gson;
        this.environment = environment;
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            final Response response = chain.proceed(chain.request());
            final ResponseBody body = response.body();

            // Successful responses, and failures with no body, go back to the caller unclosed, so
            // the caller must close them.
            if (!response.isSuccessful() && body != null) {
                HttpUrl url = response.request().url();
                // Responses from a host that appears in the auth base URL are read as
                // AuthenticationError. All other hosts give ApiError.
                Class<? extends IOException> bodyClass = environment.getAuthBaseUrl().contains(url.host()) ? AuthenticationError.class : ApiError.class;
                try {
                    deserializeAndThrow(body, bodyClass);
                } finally {
                    response.close();
                }
            }

            return response;
        } catch (UnknownHostException e) {
            throw new ApiError(ApiError.Code.NO_CONNECTION, getErrorMessage(chain), e);
        } catch (SocketTimeoutException e) {
            throw new ApiError(ApiError.Code.SOCKET_TIMEOUT, getErrorMessage(chain), e);
        } catch (JsonSyntaxException e) {
            throw new ApiError(ApiError.Code.UNEXPECTED_REPLY, getErrorMessage(chain), e);
        } catch (ApiError e) {
            throw new ApiError(e.getCode(), e.getMessage() + "\n" + getErrorMessage(chain), e.getCause());
        } catch (AuthenticationError e) {
            throw new AuthenticationError(e.getError(), e.getMessage() + "\n" + getErrorMessage(chain), e.getBackoffTime());
        } catch (Exception e) {
            throw new ApiError(ApiError.Code.GENERIC_ERROR, getErrorMessage(chain), e);
        }
    }

    private void deserializeAndThrow(ResponseBody body, Class<? extends IOException> bodyClass) throws JsonSyntaxException, IOException {
        try {
            // Gson builds the exception object from the body. If Gson returns null, the throw
            // raises NullPointerException, which intercept maps to GENERIC_ERROR.
            throw gson.fromJson(body.charStream(), bodyClass);
        } catch (JsonSyntaxException e) {
            // Only a JSON syntax error logs the remaining body text as breadcrumbs before
            // rethrowing. intercept then reports it as UNEXPECTED_REPLY.
            logger.logBreadcrumbs(body.string());
            throw e;
        }
    }

    private String getErrorMessage(Chain chain) {
        return "Error accessing " + chain.request().url();
    }

}
