/*
 * Counts the bytes a wrapped request body writes and reports them through the callback while
 * OkHttp sends it. writeTo puts a counting sink between the delegate and the real sink. Each write
 * through that sink updates the count and decides whether to report.
 */
package com.tencent.RxRetrofitHttp.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written to a UIProgressResponseCallBack, once per
 * whole percent (or per write when the length is unknown) and once when done.
 */
public class ProgressRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final UIProgressResponseCallBack callBack;

    public ProgressRequestBody(RequestBody delegate, UIProgressResponseCallBack callBack) {
        this.delegate = delegate;
        this.callBack = callBack;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            // These counters belong to a sink created fresh in each writeTo call, so a body that
            // is written again starts counting from zero.
            long written;
            long lastPercent = -1;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                boolean done = total >= 0 && written >= total;
                // E.g. a total of 1000 written as 300, 300, 300 and 100 reports 30, 60, 90, then
                // 100 with done. Because lastPercent starts at -1, the first write is reported
                // even when it is still at 0 percent.
                long percent = total > 0 ? written * 100 / total : -1;
                if (done || percent < 0 || percent != lastPercent) {
                    lastPercent = percent;
                    callBack.onResponseProgress(written, total, done);
                }
            }
        });
        delegate.writeTo(counting);
        // The buffered sink keeps the last partial segment until it is flushed. Without this, the
        // tail bytes and the done report would not reach the real sink.
        counting.flush();
    }
}
