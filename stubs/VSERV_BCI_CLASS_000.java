/*
 * Stand-in for the ad SDK class of the same name (the ad service is not part of this project).
 * It shows no ad: showAtStart starts the game the way the ad component hands over to it, and
 * showAtEnd ends the MIDlet.
 */
import java.util.Hashtable;

public class VSERV_BCI_CLASS_000 {

    private final Valentines_Midlet midlet;

    public VSERV_BCI_CLASS_000(Valentines_Midlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        midlet.constructorMainApp();
        midlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
