// Stand-in for Aliyun OSS's OSSClient (com.alibaba.sdk.android.oss), not served by any registry: stores each object as a file under a local folder (system property oss.local.dir, else files/oss of the app) and reports the real outcome.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An object lands at &lt;folder&gt;/&lt;bucket&gt;/&lt;object key&gt;. The endpoint and the
 * credentials are kept but not used. Callbacks run on a background thread.
 */
public class OSSClient implements OSS {

    public static final String LOCAL_DIR_PROPERTY = "oss.local.dir";

    private static final int BLOCK = 64 * 1024;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "oss-local");
        thread.setDaemon(true);
        return thread;
    });

    private final File root;
    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        String dir = System.getProperty(LOCAL_DIR_PROPERTY);
        if (dir != null && !dir.isEmpty()) {
            root = new File(dir);
        } else if (context != null) {
            root = new File(context.getFilesDir(), "oss");
        } else {
            root = new File(System.getProperty("java.io.tmpdir"), "oss");
        }
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    /**
     * Unlike the real client, which sends each upload to the service, this stub only copies the
     * file on a local thread. A success therefore says nothing about the endpoint or credentials.
     */
    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        final OSSAsyncTask<PutObjectResult> task = new OSSAsyncTask<>();
        task.setFuture(EXECUTOR.submit(() -> {
            PutObjectResult result;
            try {
                result = put(request, task);
            } catch (ClientException e) {
                if (completedCallback != null) {
                    completedCallback.onFailure(request, e, null);
                }
                return;
            } catch (ServiceException e) {
                if (completedCallback != null) {
                    completedCallback.onFailure(request, null, e);
                }
                return;
            }
            if (completedCallback != null) {
                completedCallback.onSuccess(request, result);
            }
        }));
        return task;
    }

    private PutObjectResult put(PutObjectRequest request, OSSAsyncTask<?> task) throws ClientException, ServiceException {
        String requestId = UUID.randomUUID().toString();
        File source = new File(request.getUploadFilePath() == null ? "" : request.getUploadFilePath());
        if (!source.isFile()) {
            throw new ClientException("File not found: " + source);
        }
        String key = request.getObjectKey();
        File bucket = new File(root, request.getBucketName() == null ? "" : request.getBucketName());
        File target = new File(bucket, key == null ? "" : key);
        try {
            if (key == null || key.isEmpty() || key.startsWith("/") || key.startsWith("\\")
                    || !target.getCanonicalPath().startsWith(bucket.getCanonicalPath() + File.separator)) {
                throw new ClientException("The object key is invalid: " + key);
            }
        } catch (IOException e) {
            throw new ClientException("The object key is invalid: " + key, e);
        }

        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new ServiceException(500, "Cannot store the object", "InternalError", requestId, root.getPath(),
                    "cannot create " + parent);
        }
        File partial = new File(parent, target.getName() + ".part-" + requestId);
        MessageDigest md5 = newMd5();
        long total = source.length();
        long sent = 0;
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[BLOCK];
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (task.isCanceled()) {
                    throw new ClientException("Task is cancelled!");
                }
                out.write(buffer, 0, read);
                md5.update(buffer, 0, read);
                sent += read;
                if (progress != null) {
                    progress.onProgress(request, sent, total);
                }
            }
        } catch (IOException e) {
            partial.delete();
            throw new ClientException("Upload failed: " + e.getMessage(), e);
        } catch (ClientException e) {
            partial.delete();
            throw e;
        }

        byte[] digest = md5.digest();
        ObjectMetadata metadata = request.getMetadata();
        if (metadata != null && metadata.getContentMD5() != null
                && !metadata.getContentMD5().equals(Base64.encodeToString(digest, Base64.NO_WRAP))) {
            partial.delete();
            throw new ServiceException(400, "The Content-MD5 you specified was invalid.", "InvalidDigest", requestId,
                    root.getPath(), "Content-MD5 " + metadata.getContentMD5() + " does not match the content");
        }
        if (target.exists() && !target.delete() || !partial.renameTo(target)) {
            partial.delete();
            throw new ServiceException(500, "Cannot store the object", "InternalError", requestId, root.getPath(),
                    "cannot write " + target);
        }
        return new PutObjectResult(hex(digest));
    }

    private static MessageDigest newMd5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b & 0xff));
        }
        return out.toString();
    }
}
