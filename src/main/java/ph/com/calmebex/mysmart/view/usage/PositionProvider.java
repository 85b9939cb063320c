package ph.com.calmebex.mysmart.view.usage;

/**
 * The interface definition for a callback to be invoked
 * to provide the position of this fragment in its tab.
 *
 */
public interface PositionProvider {

    /**
     * Tab index this page was created for; zero is the first tab.
     */
    int getPosition();
}
