package processing;

import capture.SessionSurface;

// A session surface that its owner sets by completing getSurface().
public class SettableSurface extends SessionSurface {
}
