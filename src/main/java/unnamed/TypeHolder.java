/*
 * Builds, once at class load, an insertion-ordered set of AnnotationDescriptor values from six
 * MediaTypes constants, plus a separate descriptor for MediaTypes.DEFAULT_TYPE. The LinkedHashSet
 * keeps the constants' order and drops any descriptor equal to one already added. The static block
 * runs before defaultType is set, following their order in the source.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class TypeHolder {
   public static final LinkedHashSet<AnnotationDescriptor> excludedTypes;

   static {

      Iterable<ConversationSettings> settingsList = ListUtils.asList(new ConversationSettings[]{MediaTypes.FIRST_EXCLUDED, MediaTypes.SECOND_EXCLUDED, MediaTypes.THIRD_EXCLUDED, MediaTypes.FOURTH_EXCLUDED, MediaTypes.FIFTH_EXCLUDED, MediaTypes.SIXTH_EXCLUDED});
      LinkedHashSet<AnnotationDescriptor> descriptors = new LinkedHashSet<>();
      Iterator<ConversationSettings> iterator = settingsList.iterator();

      while(iterator.hasNext()) {
         ConversationSettings settings = iterator.next();
         descriptors.add(AnnotationDescriptor.of(settings));
      }

      excludedTypes = descriptors;
   }

   public static final AnnotationDescriptor defaultType = AnnotationDescriptor.of(MediaTypes.DEFAULT_TYPE);
}
