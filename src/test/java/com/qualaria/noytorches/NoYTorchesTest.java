package com.qualaria.noytorches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

// Each edition runs these tests against its own plugin, enabled on the stand-in server.
public class NoYTorchesTest {
    private static final String HEIGHT_MESSAGE = "\u00a74There is not enough air flow down here for permanent flames. Use another method to light your way!";
    private static final String BLOCK_MESSAGE = "\u00a74It's too soft there to fasten a torch.";

    /**
     * A fresh temporary folder per test serves as the plugins folder, so no test sees another
     * test's config.yml.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Server server;
    /**
     * JUnit makes a new instance for each test, so the message and sound lists start empty and the
     * message indexes below count from that test's first message.
     */
    private final Player player = new Player();

    /**
     * Enabling reads config.yml, so tests that set values write them before calling this.
     */
    private void start() throws Exception {
        server = new Server();
        server.load(folder.getRoot());
    }

    private Path config() {
        return folder.getRoot().toPath().resolve("NoYTorches/config.yml");
    }

    private Map<String, Object> readConfig() throws Exception {
        // SnakeYAML loads small integers as Integer, so they compare equal to int literals in
        // assertEquals.
        return new Yaml().load(new String(Files.readAllBytes(config()), "UTF-8"));
    }

    private void writeConfig(Map<String, Object> values) throws Exception {
        Files.createDirectories(config().getParent());
        Files.write(config(), new Yaml().dump(values).getBytes("UTF-8"));
    }

    /**
     * Places a torch at (0, y, 0) fastened to against on the given face, then ticks once; AIR
     * means the torch was refused, TORCH that it stayed.
     */
    private Material placeAndTick(int y, Material against, BlockFace face) throws Exception {
        Block torch = server.placeTorch(player, 0, y, 0, against, face);
        server.tick();
        return torch.getType();
    }

    @Test
    public void enablingWritesEveryDefaultAndKeepsSetValues() throws Exception {
        // Only the height is set, and the plugin is expected to keep 12 while adding each other
        // key with its default.
        writeConfig(Collections.singletonMap("torch-denial-height", 12));
        start();
        Map<String, Object> values = readConfig();
        assertEquals(12, values.get("torch-denial-height"));
        assertEquals(true, values.get("torch-fizz"));
        assertTrue(values.keySet().containsAll(Arrays.asList("torch-denial-height-message", "torch-denial-block-message", "torch-denial-blocks")));
    }

    @Test
    public void torchesLowOrOnSoftBlocksAreTakenAway() throws Exception {
        start();
        // At y 30 the torch is taken away with the height message and the fizz sound, while at y
        // 31 below it stays.
        assertEquals(Material.AIR, placeAndTick(30, Material.STONE, BlockFace.DOWN));
        assertEquals(Arrays.asList(HEIGHT_MESSAGE), player.getMessages());
        assertEquals(Arrays.asList(Sound.FIZZ), player.getSounds());

        // DIRT under the torch counts as a soft block at a height that is allowed.
        assertEquals(Material.AIR, placeAndTick(64, Material.DIRT, BlockFace.DOWN));
        assertEquals(BLOCK_MESSAGE, player.getMessages().get(1));

        assertEquals(Material.TORCH, placeAndTick(31, Material.STONE, BlockFace.DOWN));
        // Dirt now lies below y 64, yet a torch fastened east to stone stays and no third message
        // appears, so only the block the torch hangs on is checked.
        server.getWorld().getBlockAt(0, 63, 0).setType(Material.DIRT, null);
        assertEquals(Material.TORCH, placeAndTick(64, Material.STONE, BlockFace.EAST));
        assertEquals(2, player.getMessages().size());
    }

    @Test
    public void bypassKeepsTorchesBelowTheHeight() throws Exception {
        start();
        // With the bypass permission, a torch at y 10 on dirt is kept and nothing is sent.
        player.addPermission("noytorches.bypass");
        assertEquals(Material.TORCH, placeAndTick(10, Material.DIRT, BlockFace.DOWN));
        assertTrue(player.getMessages().isEmpty());
    }

    @Test
    public void commandReloadsTheEditedConfigAndArgumentsGiveTheUsage() throws Exception {
        start();
        Map<String, Object> values = readConfig();
        // Height 5 and a list of only STONE: a torch on dirt at y 20 stays only if the reload
        // applied the lower height.
        values.put("torch-denial-height", 5);
        values.put("torch-denial-blocks", Arrays.asList("STONE"));
        writeConfig(values);
        // The bare label reloads, and its reply is the first message, so the block message lands
        // at index 1.
        server.dispatch(player, "noytorches");
        assertEquals(Arrays.asList("\u00a77[NoYTorches] \u00a7areloaded"), player.getMessages());
        assertEquals(Material.TORCH, placeAndTick(20, Material.DIRT, BlockFace.DOWN));
        assertEquals(Material.AIR, placeAndTick(20, Material.STONE, BlockFace.DOWN));
        assertEquals(BLOCK_MESSAGE, player.getMessages().get(1));

        values.put("torch-denial-height", 100);
        writeConfig(values);
        // With an argument the usage line is sent, and the torch kept at y 50 shows the height 100
        // was not loaded.
        server.dispatch(player, "noytorches x");
        assertEquals("/noytorches", player.getMessages().get(2));
        assertEquals(Material.TORCH, placeAndTick(50, Material.DIRT, BlockFace.DOWN));
    }

    @Test
    public void unknownMaterialIsSkipped() throws Exception {
        // The unknown name brings no message to the player, and lowercase dirt still matches, so
        // exactly one block message is expected.
        writeConfig(Collections.singletonMap("torch-denial-blocks", Arrays.asList("NO_SUCH_BLOCK", "dirt")));
        start();
        assertEquals(Material.AIR, placeAndTick(64, Material.DIRT, BlockFace.DOWN));
        assertEquals(Arrays.asList(BLOCK_MESSAGE), player.getMessages());
    }

    @Test
    public void uncancelledDenialBreaksOnTheTickAndFizzCanBeOff() throws Exception {
        Map<String, Object> values = new HashMap<>();
        values.put("cancel-torch-place-event", false);
        values.put("torch-fizz", false);
        writeConfig(values);
        start();
        // Uncancelled, the torch is still there right after placing and goes only on the tick;
        // with fizz off no sound plays, but the height message is sent.
        Block torch = server.placeTorch(player, 0, 10, 0, Material.STONE, BlockFace.DOWN);
        assertEquals(Material.TORCH, torch.getType());
        server.tick();
        assertEquals(Material.AIR, torch.getType());
        assertEquals(Arrays.asList(HEIGHT_MESSAGE), player.getMessages());
        assertTrue(player.getSounds().isEmpty());
    }
}
