package com.taltavik.newgameproject.player;

import com.taltavik.gamemanager.Point;
import com.taltavik.gamemanager.camera.CameraController;
import com.taltavik.gamemanager.controller.ControllerManager;
import com.taltavik.newgameproject.player.rides.PlayerSubmarine;
import com.taltavik.newgameproject.player.rides.PlayerTank;
import com.taltavik.platform.ArrayList;

/**
 * The players of the level and which one the controller drives (the active player). The list is
 * static, so every PlayerManager instance sees the same players. A ride takes over from the
 * on-foot player when it is entered and hands control back through transferPlayer.
 */
public class PlayerManager {
    public static ArrayList<Player> players = new ArrayList<Player>();
    public static Player mainPlayer;
    public static Player activePlayer;
    public static TransferInfo transferInfo = new TransferInfo();

    /** What a ride fills in before it hands the player back. */
    public static class TransferInfo {
        public Player vehicle;
        public int vehicleID;
        public boolean vehicleDestroyed;
        public boolean ejectPlayer;
        /** Where the rider reappears; the ride's position when null. */
        public Point exitPosition;

        public void clear() {
            vehicle = null;
            vehicleID = 0;
            vehicleDestroyed = false;
            ejectPlayer = false;
            exitPosition = null;
        }
    }

    public PlayerManager() {
    }

    /**
     * The on-foot player of a newly loaded level joins: it becomes the main and active player and
     * the players of an earlier level are dropped.
     */
    public static void addPlayer(Player player) {
        players.clear();
        transferInfo.clear();
        players.add(player);
        mainPlayer = player;
        activePlayer = player;
    }

    public static void removePlayer(Player player) {
        players.remove(player);
        if (mainPlayer == player) mainPlayer = null;
        if (activePlayer == player) activePlayer = mainPlayer;
    }

    /** Level teardown: no players are left. */
    public static void clear() {
        players.clear();
        mainPlayer = null;
        activePlayer = null;
        transferInfo.clear();
    }

    /** A ride placed in the level waits for the player, empty. */
    public static void parkVehicle(Player vehicle) {
        if (vehicle instanceof PlayerTank) {
            PlayerTank tank = (PlayerTank) vehicle;
            tank.setMode(PlayerTank.Mode.READY_FOR_ENTER);
            tank.isPlayerControlling = false;
        } else if (vehicle instanceof PlayerSubmarine) {
            PlayerSubmarine submarine = (PlayerSubmarine) vehicle;
            submarine.setMode(PlayerSubmarine.Mode.READY_FOR_ENTER);
            submarine.riderInside = false;
        }
    }

    public Player getPlayer() {
        return activePlayer;
    }

    public Player getMainPlayer() {
        return mainPlayer;
    }

    public ArrayList<Player> getPlayers() {
        return players;
    }

    /** The player nearest to the point. */
    public Player getNearestPlayer(Point point) {
        Player nearest = activePlayer;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < players.size(); i++) {
            Player p = players.get(i);
            float dx = p.position.x - point.x;
            float dy = p.position.y - point.y;
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = p;
            }
        }
        return nearest;
    }

    public TransferInfo getTransferInfo() {
        return transferInfo;
    }

    /** The enter button was pressed: the on-foot player goes in to the ride it touches. */
    public void requestEnterVehicle() {
        Player player = activePlayer;
        if (player == null || player.vehicleToEnter == null || player.stateManager == null || player.isDestroyed()) return;
        player.stateManager.startGoingIn();
    }

    /** The going-in animation ended: the ride takes the rider and the controls. */
    public static void enterVehicle(Player rider, Player vehicle) {
        rider.vehicleToEnter = null;
        rider.releaseAllInput();
        rider.hidden = true;
        rider.skipUpdate = true;
        rider.collision.setCollisionFilter("ignoreCollisions");
        activePlayer = vehicle;
        ControllerManager.setMode(0);
        ControllerManager.addListener(vehicle.inputHandler);
        vehicle.initStates();
        vehicle.onActivate();
        vehicle.focusCamera();
    }

    /**
     * The ride hands the player back (transferInfo says how): the rider reappears at the ride's
     * exit point (or its position), stands, and takes the controls again.
     */
    public void transferPlayer(Player vehicle) {
        Player rider = mainPlayer;
        activePlayer = rider;
        vehicle.releaseAllInput();
        if (rider != null) {
            // the rider's feet go to the ride's bottom unless the ride names an exit point
            Point exit = transferInfo.exitPosition;
            rider.position.x = exit != null ? exit.x : vehicle.position.x;
            rider.position.y = exit != null ? exit.y : vehicle.bottom - rider.getBottomOffset();
            rider.velocity.x = 0;
            rider.velocity.y = 0;
            rider.hidden = false;
            rider.skipUpdate = false;
            rider.collision.setCollisionFilter("");
            rider.isGoingIn = false;
            rider.savePreviousPosition();
            rider.stateManager.reset();
            if (transferInfo.ejectPlayer || transferInfo.vehicleDestroyed) {
                rider.jumpRequested = true;
            }
            ControllerManager.setMode(0);
            ControllerManager.addListener(rider.inputHandler);
            CameraController.setFocus(rider);
        }
        vehicle.onTransferred(transferInfo);
        transferInfo.exitPosition = null;
    }
}
