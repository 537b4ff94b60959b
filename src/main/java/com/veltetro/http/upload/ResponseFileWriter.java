package com.veltetro.http.upload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.ObservableEmitter;
import okhttp3.ResponseBody;

/**
 * Writes a downloaded body into its file, reporting progress in percent as it goes and a success
 * event once the file is complete. A write error reaches the emitter as onError and leaves no
 * partial file behind.
 */
public class ResponseFileWriter {

    private final ObservableEmitter<TransferEvent> emitter;
    private final File file;

    public ResponseFileWriter(ObservableEmitter<TransferEvent> emitter, File file) {
        this.emitter = emitter;
        this.file = file;
    }

    public void write(ResponseBody body) {
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        emitter.onNext(TransferEvent.ofProgress(percent));
                    }
                }
            }
        } catch (IOException e) {
            file.delete();
            emitter.onError(e);
            return;
        }
        TransferEvent success = new TransferEvent(TransferEvent.UPLOAD_SUCCESS);
        success.setMessage(file.getAbsolutePath());
        emitter.onNext(success);
    }
}
