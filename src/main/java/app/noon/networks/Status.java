package app.noon.networks;

/**
 * Outcome of a request. The view models publish SUCCESS or ERROR; LOADING is a state the screens
 * switch on and no view model publishes yet.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
