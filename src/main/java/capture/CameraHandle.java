package capture;

// A camera that an output may be bound to.
public class CameraHandle {
}
