/*
 * Declares nine lookups over proto types and sources. Six return lists typed by A and three return
 * raw ArrayLists, and findPaged also takes a page number and a paging message.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface RouteFinder<A> {
    ArrayList findDirectRoutes(ProtoType type, NameResolver resolver);

    ArrayList findTransferRoutes(ProtoTypeParam type, NameResolver resolver);

    List<A> findStops(ProtoSource source, IntFieldMessage filter);

    List<A> findSegments(ProtoSource source, ProtoMember filter);

    List<A> findByFilter(ProtoSource source, ProtoMessage message, MemberKind kind);

    ArrayList findAll(ProtoSource.ClassSource source);

    List<A> findWithLimit(ProtoSource source, ProtoMessage message, MemberKind kind);

    List<A> findPaths(ProtoSource source, ProtoMember filter);

    List<A> findPaged(ProtoSource source, ProtoMessage message, MemberKind kind, int page, UserStatusMessage pageInfo);
}
