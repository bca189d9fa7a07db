package app.scheduling;

// The scheduler type that DefaultScheduler implements.
public interface Scheduler {
}
