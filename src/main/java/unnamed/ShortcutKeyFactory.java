/*
 * Builds string literal nodes and looks up string key nodes in StringKeyNode.REGISTRY by a
 * three-slot array whose other two slots are null.
 */
package unnamed;

public final class ShortcutKeyFactory extends AbstractFactory {
    public ShortcutKeyFactory(Class cls, String str) {
        super(cls, str);
    }

    @Override
    public final LiteralNode createLiteralFromBytes(byte[] bArr, KeyNode keyNode) {
        return new StringLiteralNode(bArr, (StringKeyNode) keyNode);
    }

    @Override
    public final LiteralNode createLiteral(String str, KeyNode keyNode) {
        return new StringLiteralNode(str, (StringKeyNode) keyNode);
    }

    @Override
    public final KeyNode getMiddleKey(String str) {
        // Middle keys use slot 0 and prefix keys slot 1, and both only call find, while suffix
        // keys use slot 2 through getOrCreate.
        return (StringKeyNode) StringKeyNode.REGISTRY.find(new String[]{str, null, null});
    }

    @Override
    public final KeyNode getPrefixKey(String str) {
        return (StringKeyNode) StringKeyNode.REGISTRY.find(new String[]{null, str, null});
    }

    @Override
    public final KeyNode getSuffixKey(String str) {
        return (StringKeyNode) StringKeyNode.REGISTRY.getOrCreate(new String[]{null, null, str});
    }
}
