/*
 * Drives the plug-in through the stub Server with scripted lines and checks what players and the
 * console receive. Standard output is redirected before each fresh Server loads plugin.yml and
 * enables the plug-in. run feeds it join, move, setblock and slash-command lines, then returns one
 * player's record. Ticks are advanced by hand to reach delayed restores.
 */
package me.evrinix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LightMeUpTest {
    /**
     * Block under a player at 3.5,64,0.5: floored and one down, it is 3,63,0.
     */
    static final String FAKE = " block GLOWSTONE 0 at 3.0,63.0,0.0";
    final ByteArrayOutputStream console = new ByteArrayOutputStream();
    Server server;

    @BeforeEach
    void start() throws Exception {
        // Set before the Server is built so the enable message is captured; players' lines print
        // here too.
        System.setOut(new PrintStream(console, true));
        server = new Server();
    }

    String run(String player, String... lines) throws Exception {
        for (String line : lines) {
            server.line(line);
        }
        // A join makes a fresh Player, so this is everything that player received since its last
        // join, and it throws for a name that never joined.
        return String.join("\n", server.getPlayer(player).sent);
    }

    @Test
    void startEnablesAndReachesCommand() throws Exception {
        assertTrue(console.toString().startsWith("§8[§6LightMeUp§8] §ePlugin Registerd!"));
        assertTrue(run("alex", "join alex", "alex /light list").contains("Types:"));
    }

    @Test
    void consoleGetsUsage() throws Exception {
        server.line("/light list");
        // The console gets usage because the executor returned false; Server replaces <command> in
        // the usage with the label.
        assertTrue(console.toString().endsWith("Registerd!\n/light <type>\n"));
    }

    @Test
    void trailTypesNeedPermissionButSnowDoesNot() throws Exception {
        assertTrue(run("bo", "join bo", "bo /light snow").endsWith("Trail set to snow!§7 /light off to disable."));
        String[][] types = {{"glowstone", "GLOWSTONE"}, {"beacon", "BEACON"}, {"lantern", "SEA_LANTERN"}, {"pumpkin", "JACK_O_LANTERN"}};
        for (String[] type : types) {
            // Rejoining resets alex's record each pass, and the type is sent upper-cased.
            String alex = run("alex", "join alex light." + type[0], "alex /light " + type[0].toUpperCase(), "alex move 3.5 64 0.5");
            assertTrue(alex.contains("Trail set to " + type[0] + "!") && alex.endsWith(" block " + type[1] + " 0 at 3.0,63.0,0.0"));
            assertTrue(run("bo", "bo /light " + type[0]).endsWith("You do not have permission to use " + type[0] + " type."));
        }
        assertTrue(run("bo", "bo move 3.5 64 0.5").endsWith("bo block SNOW_BLOCK 0 at 3.0,63.0,0.0"));
    }

    @Test
    void visionNeedsPermission() throws Exception {
        String alex = run("alex", "join alex light.vision", "join bo", "alex /light vision", "bo /light vision");
        // Duration is Integer.MAX_VALUE; the dots match the brackets of the record's toString.
        assertTrue(alex.matches("alex effect PotionEffect.type=NIGHT_VISION, duration=2147483647, amplifier=1.\n.*night vision!.*"));
        assertTrue(run("bo").matches("bo message .*You do not have permission to use vision type."));
    }

    @Test
    void offAndNoneEndTrailAndVision() throws Exception {
        for (String off : List.of("off", "none")) {
            String alex = run("alex", "join alex light.glowstone light.vision", "alex /light glowstone", "alex /light vision",
                    "alex /light " + off, "alex move 3.5 64 0.5");
            // Nothing follows the move, so the trail ended with the disable.
            assertTrue(alex.endsWith("§cLight source disabled.\nalex effect removed NIGHT_VISION"));
        }
    }

    @Test
    void helpListAndInvalidTypes() throws Exception {
        String alex = run("alex", "join alex", "alex /light help", "alex /light list", "alex /light", "alex /light torch");
        // Particles spawn one block above the player's 0.5,64,0.5.
        assertTrue(alex.matches("(?s)alex message §7<>=+ §8\\[§6LightMeUp.*Disables.*<>\nalex particles 40 END_ROD at 0.5,65.0,0.5\n"
                + ".*Types:.*Invalid type. §7/light §7Types: .*Invalid type. §7/light §fGlowstone, .*Snow, Off"));
    }

    @Test
    void moveShowsFakeBlockNearbyThenRestoresIt() throws Exception {
        // bo is 7.5 squared blocks from 3,63,0 (6.25+1+0.25) and sees the glowstone; far, 50
        // blocks from it, and nether, in another world, see nothing.
        String bo = run("bo", "join alex light.glowstone", "join bo", "join far", "join nether", "far move 53 63 0",
                "nether move 3 63 0 nether", "alex /light glowstone", "setblock 3 63 0 STONE 2", "alex move 3.5 64 0.5");
        assertEquals("bo" + FAKE, bo);
        assertTrue(run("alex").endsWith(FAKE) && run("far").isEmpty() && run("nether").isEmpty());
        // Nineteen ticks leave bo's record unchanged, because the restore only comes due on the
        // twentieth.
        for (int i = 0; i < 19; i++) {
            server.tick();
        }
        assertEquals("bo" + FAKE, run("bo"));
        // The restore resends the real block with the data value 2 given by setblock.
        server.tick();
        assertEquals("bo" + FAKE + "\nbo block STONE 2 at 3.0,63.0,0.0", run("bo"));
    }

    @Test
    void nothingIsSentWithoutTrailOrOnSkippedBlocks() throws Exception {
        // The block under 0.5,65,0.5 is 0,64,0, which the stub world leaves as air.
        run("alex", "join alex light.glowstone", "join bo", "bo move 3.5 64 0.5", "alex /light glowstone", "alex move 0.5 65 0.5");
        for (String block : List.of("NOTE_BLOCK", "TNT", "TORCH", "CHEST")) {
            // No fake block follows over these; in the stubs a torch is not solid and a chest's
            // state holds an inventory.
            assertTrue(run("alex", "setblock 3 63 0 " + block, "alex move 3.5 64 0.5").endsWith("glowstone!§7 /light off to disable."));
        }
        // bo, with no trail and near every move, got nothing at all.
        assertEquals("", run("bo"));
    }
}
