package persistence;

import di.InstanceSource;

// Runs work on the store under its lock.
public interface StoreGuard {
    Object runCriticalSection(InstanceSource work);
}
