package core;

// The dynamic range of an output.
public class DynamicRangeSpec {
}
