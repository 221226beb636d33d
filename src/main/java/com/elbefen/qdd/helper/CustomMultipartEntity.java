/*
 * Multipart request body that reports upload progress. writeTo wraps the target stream in a
 * CountingOutputStream, which passes each write through and then tells the listener the running
 * byte total. The count covers everything written, boundaries and part headers as well as file
 * data, and restarts at 0 on every writeTo call.
 */
package com.elbefen.qdd.helper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 自定义 多文件传输实体 可以获取上传进度
 *
 */
@SuppressWarnings("deprecation")
public class CustomMultipartEntity extends MultipartEntity {
	
	/**
	 * Must be non-null, since CountingOutputStream calls it on every write without checking.
	 */
	private final ProgressListener listener;
	
	public CustomMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}
	public CustomMultipartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}
	public CustomMultipartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}
	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// Progress callbacks run on whichever thread performs this write.
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}
	public static interface ProgressListener {
		void transferred(long num);
	}
	
	public static class CountingOutputStream extends FilterOutputStream {
		private long transferred;//已传输数据量
		
		private final ProgressListener listener;

		public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			transferred = 0l;
			this.listener = listener;
		}
		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Forwards the whole block in one call; FilterOutputStream's default would loop
			// through write(int) byte by byte.
			out.write(b, off, len);
			this.transferred+=len;
			// Reports the cumulative total, not the increment: writes of 4096 and then 100 bytes
			// report 4096 and then 4196.
			listener.transferred(transferred);
		}
		@Override
		public void write(int b) throws IOException {
			out.write(b);
			this.transferred+= 1;
			listener.transferred(transferred);
		}
		
	}
}
