/*
 * Enumerates the two protocol buffer syntax versions, proto2 and proto3.
 */
package unnamed;

public enum ProtoSyntax {
    PROTO2,
    PROTO3
}
