package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry that model loader factories ({@link t5}) build their loaders from.
 */
public class w5 {

    public final Map<Class<?>, t5<?, ?>> factories = new HashMap<>();

    public <Model, Data> void a(Class<Model> modelClass, t5<Model, Data> factory) {
        factories.put(modelClass, factory);
    }

    @SuppressWarnings("unchecked")
    public <Model, Data> s5<Model, Data> a(Class<Model> modelClass) {
        t5<Model, Data> factory = (t5<Model, Data>) factories.get(modelClass);
        return factory == null ? null : factory.a(this);
    }
}
