package app.marker;

/**
 * Declares two member-less interfaces, ExtendedMarker and its nested DerivedMarker, each extending
 * BaseMarker.
 */
public interface ExtendedMarker extends BaseMarker {

    public interface DerivedMarker extends BaseMarker {
    }
}
