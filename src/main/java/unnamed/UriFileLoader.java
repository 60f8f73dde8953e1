/*
 * Resolves a Uri to a local File for an image-loading pipeline. Factory creates loaders bound to a
 * Context, canHandle accepts only Uris that ColorInterpolator.isSupportedUri allows, and
 * buildLoadData keys the load by the Uri and leaves the work to LocalUriFetcher. The fetcher reads
 * the _data column of the first row the content resolver returns and reports either that path as a
 * File or a failure.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

public final class UriFileLoader implements ModelLoader<Uri, File> {
	public final Context context;

	public static final class Factory implements ArgumentResolver<Uri, File> {
		public final Context context;

		public Factory(Context context) {
			this.context = context;
		}

		@Override
		public final ModelLoader<Uri, File> projectionFor(ModelLoaderRegistry registry) {
			return new UriFileLoader(this.context);
		}
	}

	public UriFileLoader(Context context) {
		this.context = context;
	}

	@Override
	public final boolean canHandle(Object obj) {
		Uri uri = (Uri) obj;
		return ColorInterpolator.isSupportedUri(uri);
	}

	@Override
	public final ModelLoader.LoadData buildLoadData(Object obj, int i, int i2, Options2 options) {
		Uri uri = (Uri) obj;
		return new ModelLoader.LoadData<>(new ObjectKey(uri), new LocalUriFetcher(this.context, uri));
	}

	public static final class LocalUriFetcher implements DataFetcher<File> {
		public static final String[] PROJECTION = {"_data"};
		public final Context context;
		public final Uri uri;

		public LocalUriFetcher(Context context, Uri uri) {
			this.context = context;
			this.uri = uri;
		}

		@Override
		public final Class<File> getDataClass() {
			return File.class;
		}

		@Override
		public final void cleanup() {
		}

		@Override
		public final void cancel() {
		}

		@Override
		public final DataSource getDataSource() {
			return DataSource.LOCAL;
		}

		@Override
		public final void loadData(UpdatePriority priority, DataFetcher.DataCallback<? super File> callback) {
			String path = null;
			// A null cursor, an empty result or an empty path each ends in onLoadFailed with a
			// FileNotFoundException; if the column is missing, getColumnIndexOrThrow throws, and
			// the finally block still closes the cursor.
			Cursor cursor = this.context.getContentResolver().query(this.uri, PROJECTION, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
					}
				} finally {
					cursor.close();
				}
			}
			if (TextUtils.isEmpty(path)) {
				callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + this.uri));
			} else {
				callback.onDataReady(new File(path));
			}
		}
	}
}
