package app.noon.model;

/**
 * One entry of the server pool list that init answers (initPoolsArray). UserDefaults keeps the list
 * as JSON and Gson reads it back into these fields, so their names are the JSON keys. The same
 * object goes back to the server as userSelectedPoolObj.
 */
public class Server {

    private String displayString;
    private String flagImageUrl;
    private int listPlaceNumber;
    /**
     * 1 free, 2 trial, 3 premium.
     */
    private int isFreeOrTrialOrPremium;

    public String getDisplayString() {
        return displayString;
    }

    public String getFlagImageUrl() {
        return flagImageUrl;
    }

    public int getListPlaceNumber() {
        return listPlaceNumber;
    }

    public int getIsFreeOrTrialOrPremium() {
        return isFreeOrTrialOrPremium;
    }
}
