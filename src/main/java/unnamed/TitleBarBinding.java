/*
 * Serves two unrelated roles chosen by kind. Kind 0 collects byte values as chars in buffer,
 * decodes each segment with the current charset on flushSegment, and appends the text to pending;
 * toString flushes and returns the whole result. bind builds a kind-2 holder over a title bar
 * root. onAction expects buffer to be a FragmentActivity, pending a LatestChatTarget and charset
 * an SmsFragment.
 */
package unnamed;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.weldabex.api.LatestChatTarget;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SmsFragment;

/**
 * Shared holder whose role depends on {@code kind}: 0 builds ECI-decoded text,
 * 2 binds the title bar views.
 */
public final class TitleBarBinding implements ActionBinding, ViewBinding {
  public final int kind;

  /**
   * Field roles depend on kind. For kind 0: buffer holds the current segment, pending holds
   * decoded text, charset holds the current Charset.
   */
  public Object buffer;
  public Object pending;
  public Object charset;

  public TitleBarBinding(int index) {
    this.kind = 0;
    this.charset = StandardCharsets.ISO_8859_1;
    // index is only the initial capacity of the buffer.
    this.buffer = new StringBuilder(index);
  }

  public TitleBarBinding(KeyEvent.Callback value, Object textEmojiLabel, Object textView, int kind) {
    this.kind = kind;
    this.buffer = value;
    this.pending = textEmojiLabel;
    this.charset = textView;
  }

  /**
   * Each required view is looked up by ID; a missing one throws NullPointerException naming the
   * resource, before any holder is created.
   */
  public static TitleBarBinding bind(android.view.View root) {
    int id = ViewIds.title_back_btn;
    android.widget.ImageButton titleBackBtn = (android.widget.ImageButton) ViewBindings.findChildViewById(root, id);
    if (titleBackBtn == null) {
      String name = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    id = ViewIds.title_tv;
    android.widget.TextView titleTv = (android.widget.TextView) ViewBindings.findChildViewById(root, id);
    if (titleTv == null) {
      String name = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    return new TitleBarBinding((android.widget.RelativeLayout) root, titleBackBtn, titleTv, 2);
  }

  @Override
  public android.view.View getRoot() {
    return (android.widget.RelativeLayout) this.buffer;
  }

  @Override
  public void onAction() {
    // Shows a wait dialog and keeps it on the fragment, flips the target's read flag locally, then
    // launches PinStatusUpdater in the view model's coroutine scope.
    AlertDialogBuilder preferEomdHtmlMessage = new AlertDialogBuilder((androidx.fragment.app.FragmentActivity) this.buffer);
    preferEomdHtmlMessage.setMessage(R.string.please_wait_a_moment);
    SmsFragment smsFragment = (SmsFragment) this.charset;
    smsFragment.consultTargetCache = preferEomdHtmlMessage;
    preferEomdHtmlMessage.show();

    LatestChatTarget latestChatTarget1 = (LatestChatTarget) this.pending;
    latestChatTarget1.isRead = !latestChatTarget1.isRead;
    SmsViewModel smsViewModel = smsFragment.getSmsViewModel();
    CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(smsViewModel), null, (kotlin.jvm.functions.Function2) new PinStatusUpdater(smsViewModel, latestChatTarget1), 3);
  }

  /**
   * Only the low 8 bits are kept, e.g. 0x1A3 is stored as 0xA3, so each char holds one byte value.
   */
  public void append2(char value) {
    ((StringBuilder) this.buffer).append((char) (value & 0xff));
  }

  /**
   * Call before changing charset: buffered chars are decoded with whatever charset is current at
   * flush time.
   */
  public void flushSegment() {
    // For ISO-8859-1 the chars already are the decoded text, so the first segment's builder moves
    // into pending without copying and later ones are appended.
    if (((Charset) this.charset).equals(StandardCharsets.ISO_8859_1)) {
      if (((StringBuilder) this.buffer).length() > 0) {
        StringBuilder stringBuilder = (StringBuilder) this.pending;
        if (stringBuilder == null) {
          this.pending = (StringBuilder) this.buffer;
          this.buffer = new StringBuilder();
        } else {
          stringBuilder.append((StringBuilder) this.buffer);
          this.buffer = new StringBuilder();
        }
      }
    } else {
      if (((StringBuilder) this.buffer).length() > 0) {
        // Other charsets: chars go back to bytes through ISO-8859-1, which is lossless for 0-255,
        // then decode; e.g. 0xC3 0xA9 under UTF-8 becomes é.
        byte[] data = ((StringBuilder) this.buffer).toString().getBytes(StandardCharsets.ISO_8859_1);
        this.buffer = new StringBuilder();
        StringBuilder stringBuilder = (StringBuilder) this.pending;
        if (stringBuilder == null) {
          this.pending = new StringBuilder(new String(data, (Charset) this.charset));
        } else {
          stringBuilder.append(new String(data, (Charset) this.charset));
        }
      }
    }
  }

  @Override
  public java.lang.String toString() {
    switch (this.kind) {
      case 0: {
        // Flushes first, so reading the text also empties buffer; with nothing decoded the result
        // is the empty string. Other kinds use Object's toString.
        this.flushSegment();
        StringBuilder stringBuilder = (StringBuilder) this.pending;
        if (stringBuilder == null) {
          return "";
        } else {
          return stringBuilder.toString();
        }
      }
    }
    return super.toString();
  }

  public TitleBarBinding() {
    this.kind = 0;
    this.charset = StandardCharsets.ISO_8859_1;
    this.buffer = new StringBuilder();
  }
}
