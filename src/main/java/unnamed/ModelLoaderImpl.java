/*
 * Loader for ModelData: a accepts every model, and b copies the model's primary and secondary keys
 * into a new DataFetcherBuilder, wraps the model itself in a ModelHolder, and returns both in a
 * Vj0.a, ignoring width, height and options. Factory hands out a new loader on each call.
 */
package unnamed;

import java.io.InputStream;

public final class ModelLoaderImpl implements Vj0 {
   @Override
   public final boolean a(Object model) {
      ModelData modelData = (ModelData) model;
      return true;
   }

   @Override
   public final Vj0.a b(Object model, int width, int height, EncodeParams options) {
      ModelData modelData = (ModelData) model;
      DataFetcherBuilder fetchData = new DataFetcherBuilder();
      fetchData.primaryKey = modelData.primaryKey;
      fetchData.secondaryKey = modelData.secondaryKey;
      ModelHolder holder = new ModelHolder();
      holder.stampRequest = modelData;
      return new Vj0.a<>(fetchData, holder);
   }

   public static final class Factory implements Wj0<ModelData, InputStream> {

      @Override
      public final Vj0<ModelData, InputStream> b(MultiFactoryContext context) {
         return new ModelLoaderImpl();
      }
   }
}
