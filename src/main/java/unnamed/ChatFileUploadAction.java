/*
 * Decides how a picked chat file is sent, based on the boolean passed to invoke. When it is true,
 * office document extensions go to the activity's WPS preview check, together with a
 * MediaSendLambda for the same path and name. When it is false, document or archive extensions are
 * sent by launching SendFileCoroutine in the chat view model's scope. Any other extension, in
 * either branch, shows the file format error toast.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;

/**
 * Handles the chosen way of uploading a file in the chat: via WPS, or sending it 
 * out as a message. 
 */
public final class ChatFileUploadAction extends Lambda
                                 implements Function1
{
	public final String filePath;
	public final ChattingActivity activity;
	public final String originalFileName;

	public ChatFileUploadAction (final String string, final String fileName, 
			final ChattingActivity activity) 
	{
		// Arity 1 tells the Kotlin Lambda base that this is a one-argument function.
		super(1);
		this.filePath = string;
		this.activity = activity;
		this.originalFileName = fileName;
		return;
	}
	
	@Override
	public final Object invoke (final Object is_docx_supported) 
	{
		// The cast throws if the argument is not a Boolean, and a null argument fails on unboxing.
		if ((Boolean) is_docx_supported) 
		{
			final String extension = FileUtils.getExtension(FileUtils.getFileName(
					this.filePath));
			if (FileUtils.isOfficeDocExtension(extension)) 
			{
				Logger2.log("ChattingActivity", "#chooseFileUploadWayWPS, path "
						+ this.filePath + ", originalFileName " 
						+ this.originalFileName);
				this.activity.checkWpsPreview(this.filePath, new 
						MediaSendLambda(this.filePath,this.originalFileName,
								this.activity));
			}
			else 
			{
				// Unsupported file type
				ToastUtils.showToast(this.activity, R.string.timeline_new_file_format_error);
			}
		}
		else if (FileUtils.isDocOrArchiveExtension(FileUtils.getExtension(FileUtils.getFileName(this.filePath)))) 
		{
			final ChattingViewModel viewModel = this.activity.getChatViewModel();
			CoroutineLauncher.launch(NetworkUtils.getViewModelScope(viewModel), 
					null, new SendFileCoroutine(null,this.filePath, viewModel), 3);
		}
		else 
		{
			// Unsupported file type
			ToastUtils.showToast(this.activity, R.string.timeline_new_file_format_error);
		}
		// Unit is returned on every path because Function1 must return an object.
		return Unit.INSTANCE;
	}
}
