/*
 * Single-method contract for anything able to hand out its Flutter engine.
 */
package unnamed;

public interface EngineProvider {
    io.flutter.embedding.engine.a getFlutterEngine();
}
