package app.noon.networks;

/**
 * Outcome of a request, limited to the two states below.
 */
public enum Status {
    SUCCESS,
    ERROR
}
