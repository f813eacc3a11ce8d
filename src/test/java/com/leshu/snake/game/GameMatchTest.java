package com.leshu.snake.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.leshu.snake.standin.GameEndpoints;
import com.pelraria.busniess.snake.activity.AppActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lua's match, team and propMatch (players), getGameType, vsTicket, level and dunaSettle. */
@RunWith(RobolectricTestRunner.class)
public class GameMatchTest extends GameTestBase {

    @Test
    public void matchPutsThePlayerFirstBeforeTheServersPlayers() throws Exception {
        Lua match = new Lua();
        AppActivity.match(match.id);
        JSONArray players = match.awaitJson(1).getJSONArray("data");

        assertEquals(8, players.length());
        assertEquals("小\"蛇", players.getJSONObject(0).getString("nick_name"));
        assertEquals("https://h5.example/7.png", players.getJSONObject(0).getString("avatar_url"));
        assertEquals("7", server.server().requests(GameEndpoints.PLAYER_INFO).get(0).param("num"));

        Lua prop = new Lua();
        AppActivity.propMatch(prop.id);
        assertEquals(8, prop.awaitJson(1).getJSONArray("data").length());
        assertTrue(match.released() && prop.released());
    }

    @Test
    public void teamSplitsSixPlayersIntoTwoTeamsOfThree() throws Exception {
        Lua team = new Lua();
        AppActivity.team(team.id);
        JSONArray players = team.awaitJson(1).getJSONArray("data");

        assertEquals(6, players.length());
        int first = players.getJSONObject(0).getInt("team");
        for (int i = 0; i < 6; i++) {
            assertEquals(i < 3 ? first : 3 - first, players.getJSONObject(i).getInt("team"));
        }
    }

    @Test
    public void gameTypeAndTheNewUserTicketComeFromTheServer() throws Exception {
        Lua type = new Lua();
        AppActivity.getGameType(type.id);
        assertEquals(1, type.awaitJson(1).getJSONObject("data").getInt("game_type"));

        Lua vs = new Lua();
        AppActivity.vsTicket(vs.id);
        JSONObject reward = vs.awaitJson(1).getJSONObject("data");
        assertEquals(100, reward.getInt("ticket"));
        assertEquals(2, reward.getInt("surplus_times"));
        assertEquals(100, user().ticket);
    }

    @Test
    public void rankMovesWithTheLastRoundOnce() throws Exception {
        user().duanStar = 2;
        Lua level = new Lua();
        AppActivity.level(level.id);
        assertEquals("青铜", level.awaitJson(1).getJSONObject("data").getString("name"));

        user().rankGames = 1;
        user().lastRank = 1;
        Lua duan = new Lua();
        AppActivity.dunaSettle(duan.id);
        JSONObject data = duan.awaitJson(1).getJSONObject("data");
        assertEquals(1, data.getInt("change"));
        assertEquals(3, data.getInt("star"));

        Lua noRound = new Lua();
        AppActivity.dunaSettle(noRound.id);
        assertEquals(0, noRound.awaitJson(1).getJSONObject("data").getInt("change"));
    }
}
