/*
 * Renders message objects as protobuf-style text by reflection. printMessage scans the no-argument
 * get methods declared by the message's own class in alphabetical order. It sorts each into a
 * list, map or single field, drops fields that hold default values, and hands each value to
 * printField, followed by extensions and unknown fields. printField writes each value on a new
 * indented line and expands lists and maps into repeated entries. It calls printMessage again for
 * nested messages, so the two recurse with the indent growing by 2 per level.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Prints messages as text by reflecting over their generated accessors.
 */
public final class TextFormatPrinter {

  /**
   * Convert "helloWorld" to "hello_world".
   */
  public static final String toSnakeCase(String text) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      if (Character.isUpperCase(ch)) {
        // Each capital letter gets an underscore before it, including a leading one: Foo becomes
        // _foo and URLName becomes _u_r_l_name.
        builder.append("_");
      }
      builder.append(Character.toLowerCase(ch));
    }
    return builder.toString();
  }

  public static final void printField(StringBuilder builder, int indent, String fieldName, 
      Object value) {
    // Lists and maps are flattened: each element or entry is printed under the same field name at
    // the same indent, and an empty list or map prints nothing.
    if (value instanceof List) {
      List list = (List) value;
      // Write each value in the list.
      for (Iterator it = list.iterator(); it.hasNext();) {
        printField(builder, indent, fieldName, it.next());
      }
      return;
    } 
    
    if(value instanceof Map){
      Set<Map.Entry> set = ((Map)value).entrySet();
      for(Map.Entry entry: set){
        printField(builder, indent, fieldName, entry);
      }
      return;
     }
    
    builder.append('\n');
    for(int i=0;i<indent;i++) {
       builder.append(' '); 
    }
    builder.append((CharSequence) fieldName);
    
    if (value instanceof String) {
      builder.append(": \"");
      // Strings are encoded as UTF-8 and escaped as bytes, so they print the same way as a
      // ByteString holding those bytes.
      builder.append(Helpers.escapeBytes(new ByteString2.LiteralByteString(((String) value).getBytes(ProtoCharsets.UTF_8))));
      builder.append('\"');
    } else if (value instanceof ByteString2) {
      builder.append(": \"");
      builder.append(Helpers.escapeBytes((ByteString2) value));
      builder.append('\"');
    } else 
    	{if (value instanceof GeneratedMessage) {
      builder.append(" {");
      // The nested message is printed at indent + 2, and its closing brace goes back at this
      // indent.
      printMessage((GeneratedMessage) value, builder, indent + 2);
      builder.append("\n");
      for(int i=0;i<indent;i++) {
         builder.append(' '); 
      }
      builder.append("}");
    } else 
    	{if (value instanceof Map.Entry) {
      // A map entry prints as a block with its key and value lines two spaces deeper.
      builder.append(" {");
      Map.Entry entry = (Map.Entry)value;
      int childIndent= indent + 2;
      printField(builder, childIndent, "key", entry.getKey());
      printField(builder, childIndent, "value", entry.getValue());
      builder.append("\n");
      for(int i=0;i<indent;i++) {
         builder.append(' '); 
      }
      builder.append("}");
    } else {
      builder.append(": ");
      // Any other value prints through toString(): an int 5 named id at indent 2 gives a newline,
      // two spaces and id: 5; a null value throws NullPointerException here.
      builder.append(value.toString());
    	}
    	}
  }}

  
  public static void printMessage(ProtoMessage3 message, StringBuilder builder, int indent) {
    HashMap<String, Method> genericMethods = new HashMap();
    HashMap<String, Method> allMethods = new HashMap();
    // A TreeSet orders getters by name, so fields print alphabetically rather than by field
    // number.
    TreeSet<String> getterNames = new TreeSet();
    // getDeclaredMethods lists only methods declared by the message's own class, not inherited
    // ones.
    Method[] declaredMethods = message.getClass().getDeclaredMethods();
    int methodCount = declaredMethods.length;
    int index = 0;
    for(int i = 0; i<methodCount;i++,index++) {
      Method method = declaredMethods[index];
      // allMethods is keyed by name, so overloads collapse to one entry; it serves only to test
      // whether a set method exists.
      allMethods.put(method.getName(), method);
      if(method.getParameterTypes().length == 0) {
        genericMethods.put(method.getName(), method);
        if(method.getName().startsWith("get")) {
          getterNames.add(method.getName());
        }
      }
    }
        
    Iterator<String> it = getterNames.iterator();
    while(it.hasNext()) {
      String name = it.next();
      // Removes the get prefix: getTagsList gives TagsList.
      String capitalizedFieldName = name.replaceFirst("get", "");
      // Try to get the list.
      if(capitalizedFieldName.endsWith("List") 
          && !capitalizedFieldName.endsWith("OrBuilderList")) {
        if (!capitalizedFieldName.equals("List")) {
          // Lowercases the first letter and drops List: TagsList becomes tags.
          String listFieldName = capitalizedFieldName.substring(0, 1).toLowerCase() + capitalizedFieldName
              .substring(1, capitalizedFieldName.length() - "List".length()); 
          Method listGetter = genericMethods.get(name);
          if (listGetter != null) {
            Class<?> returnType = listGetter.getReturnType();
            // Only a declared return type of exactly List counts as a repeated field; otherwise
            // the name falls through to the checks below.
            if (returnType.equals(List.class)) {
              printField(builder, indent, 
                  toSnakeCase(listFieldName),
                  GeneratedMessage.invokeMethod(listGetter, message));
              continue;
            }
          }
        }
      }
      
      if(capitalizedFieldName.endsWith("Map") && !capitalizedFieldName.equals("Map")) {
        String suffix = "Map";
        String mapFieldName = capitalizedFieldName.substring(0, 1).toLowerCase() + capitalizedFieldName
            .substring(1, capitalizedFieldName.length() - suffix.length()); 
        Method mapGetter = genericMethods.get(name);
        if (mapGetter != null) {
          Class<?> returnType = mapGetter.getReturnType();
          // A map getter must return exactly Map, be public and not be marked Deprecated.
          if (returnType.equals(Map.class) && !mapGetter.isAnnotationPresent(Deprecated.class) && Modifier.isPublic(mapGetter.getModifiers())) {
            printField(builder, indent, 
                    toSnakeCase(mapFieldName),
                    GeneratedMessage.invokeMethod(mapGetter, message));
            continue;
          }
        }
      }
      
      // Skip fields without a setter and the *Bytes accessors of string fields.
      if ((allMethods.get("set" + capitalizedFieldName) == null) || (capitalizedFieldName.endsWith("Bytes") 
          && genericMethods.containsKey("get" + capitalizedFieldName.
          substring(0, capitalizedFieldName.length() - "Bytes".length())))) {
        continue;
      }
      
      
      String fieldName = capitalizedFieldName.substring(0, 1).toLowerCase() + capitalizedFieldName.substring(1);
      // This rebuilds the same getter name that the loop is visiting.
      Method getter = genericMethods.get("get" + capitalizedFieldName);
      Method hasMethod = genericMethods.get("has" + capitalizedFieldName);
      if (getter != null) {
        Object value = GeneratedMessage.invokeMethod(getter, message);
        
        boolean shouldPrint = true;
        if ( hasMethod == null ) {
          // Without a has-method, fields holding their default value are skipped.
          boolean isDefault;
          if(value instanceof Boolean) { 
            isDefault = !(Boolean)value;
          } else if(value instanceof Integer) {
            isDefault = (int)(Integer)value == 0;
          } else if(value instanceof Float) {
            isDefault = 0.0f == (float)(Float)value;
          } else if(value instanceof Double) {
            isDefault = 0.0d == (double)(Double)value;
          } else if(value instanceof String) {
            isDefault = value.equals("");
          } else if( value instanceof ByteString2) {
            isDefault = value.equals(ByteString2.EMPTY);
          } else if( value instanceof ProtoMessage3 ) {
            // A nested message counts as default only if it is the very instance that
            // defaultInstance() returns.
            isDefault = ((ProtoMessage3) value).defaultInstance() == value;
          } else if (value instanceof Enum) {
            isDefault = 0 == ((Enum) value).ordinal();
          } else {
            // Types not checked above, such as Long, always print.
            isDefault = false;
          }
          if (isDefault) {
            shouldPrint = false;
          }
        } else {
          // With a has method its result alone decides, so a set field that holds its default
          // value still prints.
          shouldPrint = ((Boolean)GeneratedMessage.invokeMethod(hasMethod, message)).booleanValue();
        }
        
        if (shouldPrint) {
          printField(builder, indent , 
              toSnakeCase(fieldName), value);
        }
      }
    }
    
    if(message instanceof GeneratedMessage.ExtendableMessage) {
      GeneratedMessage.ExtendableMessage extendable = 
          (GeneratedMessage.ExtendableMessage) message;
      Iterator it2 = 
          extendable.extensions.iterator();
      while(it2.hasNext()) {
        Map.Entry entry =
            (Map.Entry) it2.next();
        // Every extension value prints under the literal name [0].
        printField(builder, indent, "[0]", entry.getValue());
      }
    }
    
    // Print unknown fields.
    GeneratedMessage generatedMessage = (GeneratedMessage) message;
    // The cast above requires the message to be a GeneratedMessage; any other ProtoMessage3 throws
    // ClassCastException there.
    UnknownFieldSet unknownFields = generatedMessage.unknownFields;
    if (unknownFields == null)
      return;
    
    for (int i = 0; i < unknownFields.count; i++) {
      StringBuilder sb = new StringBuilder();
      // Shifting the tag right by 3 drops the wire type and leaves the field number: tag 26 prints
      // as field 3.
      sb.append(unknownFields.tags[i] >>> 3);
      printField(builder, indent, sb.toString(), unknownFields.objects[i]);
    }
  }
}
