// Stand-in for Fresco (com.facebook.fresco), which cannot load here: its SoLoader/native image
// pipeline needs Android native libraries. Written from this app's callers; decodes with BitmapFactory.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the image a request names (http/https, file:// or res:///id) on a background thread and
 * decodes it with BitmapFactory.
 */
public class ImagePipeline {

    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "fresco-standin");
        t.setDaemon(true);
        return t;
    });

    public ImagePipeline(Context context) {
        this.context = context;
    }

    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(final ImageRequest request, Object callerContext) {
        final SimpleDataSource<CloseableReference<CloseableImage>> dataSource = new SimpleDataSource<>();
        executor.execute(() -> {
            try {
                Bitmap bitmap = decode(request.getSourceUri());
                if (bitmap == null) {
                    dataSource.setFailure(new IOException("cannot decode " + request.getSourceUri()));
                } else {
                    dataSource.setResult(CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(bitmap)));
                }
            } catch (Exception e) {
                dataSource.setFailure(e);
            }
        });
        return dataSource;
    }

    public Supplier<DataSource<CloseableReference<CloseableImage>>> getDataSourceSupplier(final ImageRequest request, final Object callerContext, boolean bitmapCacheOnly) {
        return () -> fetchDecodedImage(request, callerContext);
    }

    private Bitmap decode(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if ("res".equals(scheme)) {
            int id = Integer.parseInt(uri.getLastPathSegment());
            return BitmapFactory.decodeResource(context.getResources(), id);
        }
        byte[] bytes;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                bytes = readAll(in);
            } finally {
                connection.disconnect();
            }
        } else if ("file".equals(scheme) || scheme == null) {
            try (InputStream in = new FileInputStream(uri.getPath())) {
                bytes = readAll(in);
            }
        } else {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    return null;
                }
                bytes = readAll(in);
            }
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
