/*
 * Wraps committed input content (a content Uri, its ClipDescription and an optional link Uri)
 * behind one interface, so callers need no version checks. The main constructor picks a variant
 * once by platform level: Api25Impl delegates to the framework InputContentInfo, while LegacyImpl
 * only stores the three values. Callers then reach everything through impl.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

public final class InputContentCompat {

   /**
    * Holds either an Api25Impl or a LegacyImpl, chosen at construction and never replaced.
    */
   public final InputContent impl;

   /**
    * @param contentUri 内容提供者指向要提交的图片
    * @param description 关于内容的元数据
    * @param linkUri 一个链接如果您需要调整一些额外的连接信息
    */
   public InputContentCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
      // N_MR1 is API 25, the first level where the framework InputContentInfo class exists, so
      // older devices must use the stored-field variant.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
         impl = new Api25Impl(contentUri, description, linkUri);
      } else
      {
         impl = new LegacyImpl(contentUri, description, linkUri);
      }
   }

   /**
    * Wraps an existing framework-backed variant directly, skipping the version check.
    */
   public InputContentCompat(Api25Impl inputContentInfo) {
      impl = inputContentInfo;
   }

   /**
    * 内容信息的实现接口
    */
   public interface InputContent {

      /**
       * 返回平台的 InputContentInfo，没有时返回 null
       */
      Object getInputContentInfo();

      /**
       * 返回Uri 关联这个InputContentCompat
       */
      Uri getContentUri();

      /**
       * 请求访问内容的权限
       */
      void requestPermission();

      /**
       * 返回可选的链接Uri
       */
      Uri getLinkUri();

      /**
       * 返回关联的描述这个InputContentCompat
       */
      ClipDescription getDescription();
   }

   public static final class Api25Impl implements InputContent {
      public final InputContentInfo info;

      /**
       * Accepts a plain Object so callers on older levels need not name InputContentInfo; passing
       * anything else throws ClassCastException here.
       */
      public Api25Impl(Object inputContentInfo) {
         info = (InputContentInfo) inputContentInfo;
      }

      public Api25Impl(Uri contentUri, ClipDescription description, Uri linkUri) {
         info = new InputContentInfo(contentUri, description, linkUri);
      }

      @Override
      public final Object getInputContentInfo() {
         return info;
      }

      @Override
      public final Uri getContentUri() {
         return info.getContentUri();
      }

      @Override
      public final void requestPermission() {
         info.requestPermission();
      }

      @Override
      public final Uri getLinkUri() {
         return info.getLinkUri();
      }

      @Override
      public final ClipDescription getDescription() {
         return info.getDescription();
      }
   }

   public static final class LegacyImpl implements InputContent {
      public final Uri contentUri;
      public final ClipDescription description;
      public final Uri linkUri;

      public LegacyImpl(Uri contentUri, ClipDescription description, Uri linkUri) {
         this.contentUri = contentUri;
         this.description = description;
         this.linkUri = linkUri;
      }

      @Override
      public final Object getInputContentInfo() {
         // No framework object exists before API 25, so callers must accept null here.
         return null;
      }

      @Override
      public final Uri getContentUri() {
         return contentUri;
      }

      /**
       * Does nothing, so no permission is granted to the content Uri on this path.
       */
      @Override
      public final void requestPermission() {
      }

      @Override
      public final Uri getLinkUri() {
         return linkUri;
      }

      @Override
      public final ClipDescription getDescription() {
         return description;
      }
   }

}
