// Part of the stand-in for the app's servers (see StandInServer): the endpoints one part of the
// app talks to.
package com.leshu.snake.standin;

import java.util.Collections;
import java.util.List;

/**
 * One class per part of the app, named {@code com.leshu.snake.standin.<Part>Endpoints}
 * (see StandInServer.PARTS). It registers the paths its part calls and keeps that part's state.
 */
public interface Endpoints {

    /** Adds this part's paths, e.g. {@code routes.add("/snake/sign", this::sign)}. */
    void register(StandInServer.Routes routes);

    /** Host names this part's URLs use besides StandInServer.HOSTS; each resolves to the server. */
    default List<String> hosts() {
        return Collections.emptyList();
    }

    /** Forgets the state kept so far (tests call it through StandInServer.reset()). */
    default void reset() {
    }
}
