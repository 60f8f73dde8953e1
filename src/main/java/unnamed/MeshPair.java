/*
 * Groups two meshes with a flags value; each mesh is an array of submeshes, and each submesh holds
 * positions, texture coordinates and a material index.
 */
package unnamed;

public final class MeshPair {
    public final Mesh first;
    public final Mesh second;
    public final int flags;
    public final boolean same;

    public MeshPair(Mesh first, Mesh second, int flags) {
        this.first = first;
        this.second = second;
        this.flags = flags;
        // Compares references, so two distinct meshes with equal contents give false.
        this.same = first == second;
    }

    public static final class Submesh {
        public final int index;
        public final float[] positions;
        public final float[] texCoords;
        public final int materialIndex;

        /**
         * Example: 6 position values need 4 texture values, since 6 times 2 equals 4 times 3; the
         * products are taken as long so that huge arrays cannot overflow.
         */
        public Submesh(int i, float[] fArr, float[] fArr2, int i2) {
            this.index = i;
            // three position values for every two texture coordinates
            AlbumRepository.checkArgument(fArr.length * 2L == fArr2.length * 3L);
            this.positions = fArr;
            this.texCoords = fArr2;
            this.materialIndex = i2;
        }
    }

    public static final class Mesh {
        public final Submesh[] parts;

        public Mesh(Submesh... submeshArr) {
            this.parts = submeshArr;
        }
    }
}
