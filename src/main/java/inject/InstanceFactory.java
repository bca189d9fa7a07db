package inject;

import di.InstanceSource;

// A factory is itself a source of the instance it makes.
public interface InstanceFactory extends InstanceSource {
}
