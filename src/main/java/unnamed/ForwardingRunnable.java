/*
 * Defers one write to a repository: run stores value under id in the owner's repository, so the
 * put happens on whichever thread runs this object.
 */
package unnamed;

public final class ForwardingRunnable implements Runnable {

    public final Repository.RepositoryHolder owner;

    public final Object value;
    public final long id;

    public ForwardingRunnable(Repository.RepositoryHolder owner, Object value, long id) {
        this.owner = owner;
        this.value = value;
        this.id = id;
    }

    @Override
    public final void run() {
        Repository.RepositoryHolder repositoryHolder = this.owner;
        repositoryHolder.getClass();
        repositoryHolder.repository.put(this.id, this.value);
    }
}
