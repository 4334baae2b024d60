package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: a greenrobot EventBus whose subscriber index reads the methods annotated
 * {@link SubscribeEvent} or {@link EventSubscriber} (superclasses are searched by the bus).
 */
public class EventBus2 {

    private static volatile EventBus2 defaultInstance;

    private final EventBus bus;

    public EventBus2() {
        bus = EventBus.builder().addIndex(new AnnotationIndex()).build();
    }

    public static EventBus2 getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus2.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus2();
                }
            }
        }
        return defaultInstance;
    }

    public static EventBus2 getInstance() {
        return getDefault();
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    /** Answers the bus with the annotated methods each class declares itself. */
    static class AnnotationIndex implements SubscriberInfoIndex {
        @Override
        public SubscriberInfo getSubscriberInfo(final Class<?> subscriberClass) {
            final List<SubscriberMethod> methods = new ArrayList<>();
            for (Method method : subscriberClass.getDeclaredMethods()) {
                ThreadMode mode;
                SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
                EventSubscriber subscriber = method.getAnnotation(EventSubscriber.class);
                if (subscribe != null) {
                    mode = subscribe.threadMode();
                } else if (subscriber != null) {
                    mode = subscriber.threadMode();
                } else {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length == 1 && Modifier.isPublic(method.getModifiers())) {
                    methods.add(new SubscriberMethod(method, params[0], mode, 0, false));
                }
            }
            if (methods.isEmpty()) {
                return null;
            }
            return new SubscriberInfo() {
                @Override
                public Class<?> getSubscriberClass() {
                    return subscriberClass;
                }

                @Override
                public SubscriberMethod[] getSubscriberMethods() {
                    return methods.toArray(new SubscriberMethod[0]);
                }

                @Override
                public SubscriberInfo getSuperSubscriberInfo() {
                    return null;
                }

                @Override
                public boolean shouldCheckSuperclass() {
                    return true;
                }
            };
        }
    }
}
