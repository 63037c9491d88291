/*
 * Implements a double jump: the move handler lets a player fly while standing on a block, and the
 * flight toggle that a second jump press raises is cancelled and turned into a velocity boost.
 * Boosted players are tracked by name in playernames, and the id of their repeating trail task is
 * kept in tasks; that task gives flight back on landing and clears the name. The config mode sets
 * what a jump costs: a timed cooldown held in cooldowntimers, food points, or a boost scaled by
 * the time since the last jump with an optional experience bar. Other handlers give, lock and
 * restore a toggle item that flips each player's stored on/off flag, and change fall damage during
 * a boost.
 */
package main;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The constructor registers this instance as a listener, so creating one object turns on every
 * handler below.
 */
public class DoubleJumpEvents implements Listener {
    
    private DoubleJump plugin;
    /**
     * Names of players in the middle of a boost. While a name is listed, the move and toggle
     * handlers skip that player and the damage handler changes fall damage. The trail task removes
     * the name on landing or leaving.
     */
    ArrayList<String> playernames = new ArrayList<String>();
    /**
     * Repeating trail task id per player name, so the running task can look up and cancel itself.
     */
    private HashMap<String, Integer> tasks = new HashMap<String, Integer>();
    /**
     * Millisecond timestamp per player: the landing time in cooldown mode, or the jump time in
     * power mode with usexpbar. In cooldown mode the key's presence alone blocks a jump.
     */
    private HashMap<String, Long> cooldowntimers = new HashMap<String, Long>();
    /**
     * Stays null when the config says NONE, which turns off the particle trail.
     */
    private Effect effect;
    private Sound sound;
    /**
     * Set by the lookup loops in the constructor. When one is still false afterwards, the default
     * is written back.
     */
    private boolean effectsucceed = false;
    private boolean soundsucceed = false;
    
    /**
     * Validates mode, effect and sound, writing a default to the config and reloading it when a
     * value is unknown. plugin is assigned only at the end, after the handlers are already
     * registered.
     */
    public DoubleJumpEvents(DoubleJump doublejump) {
        
        doublejump.getServer().getPluginManager().registerEvents(this, doublejump);
        
        // Only cooldown, food and power are accepted, in any letter case. Any other mode string is
        // replaced by cooldown.
        if(!doublejump.getConfig().getString("mode").equalsIgnoreCase("cooldown")&&!doublejump.getConfig().getString("mode").equalsIgnoreCase("food")&&!doublejump.getConfig().getString("mode").equalsIgnoreCase("power")) {
            System.err.println(doublejump.prefix+"You didn't chose a valid mode, reset to default!");
            doublejump.getConfig().set("mode", "cooldown");
            doublejump.loadConfig();
        }
        
        // The NONE test sits inside the loop, so it matches on the first pass. Otherwise each
        // constant's name is compared without case, so "smoke" matches SMOKE.
        for(Effect effect1:Effect.values()) {
            if(doublejump.getConfig().getString("boost.effect").equalsIgnoreCase("NONE")) {
                effect = null;
                System.out.println(doublejump.prefix+" Didn't load an effect! You can change this in config file!");
                effectsucceed = true;
                break;
            }
            
            if(doublejump.getConfig().getString("boost.effect").equalsIgnoreCase(effect1.toString())) {
                effect = effect1;
                System.out.println(doublejump.prefix+" Successfully loaded effect "+effect1.toString());
                effectsucceed = true;
                break;
            }
        }
        
        // No constant matched, so SMOKE is used and saved back into the config.
        if(!effectsucceed) {
            effect = Effect.SMOKE;
            doublejump.getConfig().set("boost.effect","SMOKE");
            doublejump.loadConfig();
            System.out.println(doublejump.prefix+" "+ChatColor.DARK_RED+"Couldn't find your named effect! Restored default value!");
        }
        
        // Same lookup as for the effect, applied to sound constants.
        for(Sound sound1:Sound.values()) {
            if(doublejump.getConfig().getString("boost.sound").equalsIgnoreCase("NONE")) {
                sound = null;
                System.out.println(doublejump.prefix+" Didn't load a sound! You can change this in config file!");
                soundsucceed = true;
                break;
            }
            
            if(doublejump.getConfig().getString("boost.sound").equalsIgnoreCase(sound1.toString())) {
                sound = sound1;
                System.out.println(doublejump.prefix+" Successfully loaded sound "+sound1.toString());
                soundsucceed = true;
                break;
            }
        }
        
        // An unknown sound name falls back to PISTON_EXTEND, which is also stored in the config.
        if(!soundsucceed) {
            sound = Sound.PISTON_EXTEND;
            doublejump.getConfig().set("boost.sound","PISTON_EXTEND");
            doublejump.loadConfig();
            System.err.println(doublejump.prefix+" "+ChatColor.DARK_RED+"Couldn't find your named sound! Restored default value!");
        }
        
        this.plugin = doublejump;        
        
    }
    
    /**
     * Runs for every move and decides whether the player may fly, since only a player allowed to
     * fly raises the toggle event that becomes the boost. The player must be off the boost list,
     * enabled in the player file, in a listed world, with the plugin enabled.
     */
    @EventHandler
    public void onPlayerMove(final PlayerMoveEvent e) {
        Player p = e.getPlayer();
        
        if(playernames.contains(p.getName())) {
            return;
        }
        
        if(!plugin.playerscfg.getBoolean(p.getName())) {
            return;
        }
        
        if(!plugin.getConfig().getBoolean("enabled")) {
            return;
        }
        
        if(!plugin.getConfig().getStringList("worlds").contains(p.getWorld().getName())) {
            return;
        }
        
        if(p.hasPermission("doublejump.use")) {
        // Creative and flying players keep their normal flight and are left alone.
        if(!p.getGameMode().equals(GameMode.CREATIVE) && !p.isFlying()) {
            
            
            // Any downward step, e.g. Y 70.0 to 69.8 giving -0.2, removes flight, so a double jump
            // cannot start while falling.
            if(e.getTo().getY()-e.getFrom().getY()<0) {
                p.setAllowFlight(false);
                return;
            }
            
                // Flight is granted only when the block one below the player's position is not
                // air.
                if(!p.getLocation().subtract(0,1,0).getBlock().getType().equals(Material.AIR)) {
                    p.getLocation().add(0, 1, 0);
                    // When allowinliquids is false, standing in still or flowing water or lava
                    // removes flight instead of granting it.
                    if((!plugin.getConfig().getBoolean("allowinliquids")&&(p.getLocation().getBlock().getType().equals(Material.LAVA)||p.getLocation().getBlock().getType().equals(Material.STATIONARY_LAVA)||p.getLocation().getBlock().getType().equals(Material.WATER)||p.getLocation().getBlock().getType().equals(Material.STATIONARY_WATER)))) {
                        p.setAllowFlight(false);
                        return;
                    }
                p.setAllowFlight(true);
                }
        }    
    }
    }
    
    /**
     * Turns the flight toggle from the second jump press into a boost. It uses the same guards as
     * the move handler, and creative or already flying players keep vanilla flight.
     */
    @EventHandler
    public void onPlayerTryFly(PlayerToggleFlightEvent e) {
        final Player p = e.getPlayer();
        if(playernames.contains(p.getName()))  {
            return;
        }
        
        if(!plugin.playerscfg.getBoolean(p.getName())) {
            return;
        }
        
        if(!plugin.getConfig().getBoolean("enabled")) {
            return;
        }
        
        if(!plugin.getConfig().getStringList("worlds").contains(p.getWorld().getName())) {
            return;
        }
        
        if(p.hasPermission("doublejump.use")) {
        if(p.getGameMode().equals(GameMode.CREATIVE)||p.isFlying()) {
            return;
        }
        // Cancelling the event and clearing both flags keeps the player out of real flight. Flight
        // stays off until the trail task returns it on landing.
        e.setCancelled(true);
        p.setAllowFlight(false);
        p.setFlying(false);
        
        if(plugin.getConfig().getString("mode").equalsIgnoreCase("cooldown")) {
            if(cooldowntimers.containsKey(p.getName())) {
                // Remaining wait: with cooldown 3.0 and 1200 ms since landing, 3000-1200 gives
                // 1800 ms, or 1.8 s. This is split at the point into "1" and "8" and shown as 1.8.
                long timedifference = System.currentTimeMillis()-(cooldowntimers.get(p.getName()));
                long difference = (long) (plugin.getConfig().getDouble("cooldown")*1000-timedifference);
                double differencedouble = difference/1000.0;
                String[] differencestrings = String.valueOf(differencedouble).split("\\.");
                String behindpoint = differencestrings[1].substring(0,1);
                p.sendMessage(plugin.prefix+" "+ChatColor.GRAY+"You have to wait "+ChatColor.GOLD+differencestrings[0]+"."+behindpoint+ChatColor.GRAY+" seconds!");
                return;
            }               
            // Look direction times boost.forwardmultiplier, with Y then replaced by boost.upwards.
            // Both values are read as ints.
            p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getInt("boost.forwardmultiplier")).setY(plugin.getConfig().getInt("boost.upwards")));
            // The name is listed before the task starts, so further move and toggle events are
            // ignored while the player is in the air.
            playernames.add(p.getName());

            // Shows the trail until the player lands or leaves, then starts the cooldown
            tasks.put(p.getName(),Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

                public void run() {
                    if (effect != null) {
                        p.getWorld().playEffect(p.getLocation(), effect, 4);
                    }
                    // Runs every 2 ticks. Flight is given back on landing only if every condition
                    // the move handler checks still holds, because any of them may have changed in
                    // the air. A player who left never lands, so leaving ends the jump too.
                    if (p.isOnGround() || !p.isOnline()) {
                        if(plugin.playerscfg.getBoolean(p.getName())) {
                            if(plugin.getConfig().getBoolean("enabled")) {
                            if(plugin.getConfig().getStringList("worlds").contains(p.getWorld().getName())) {
                            if(p.hasPermission("doublejump.use")) {
                            if(p.getGameMode().equals(GameMode.CREATIVE)||p.isFlying()) {

                            } else {
                                    p.setAllowFlight(true);
                                }}}}}
                        Bukkit.getScheduler().cancelTask(tasks.get(p.getName()));
                        playernames.remove(p.getName());
                        // The cooldown clock starts on landing (or leaving), not at takeoff, so the
                        // wait covers the time after touching ground.
                        cooldowntimers.put(p.getName(),System.currentTimeMillis());
                        // The cooldown in seconds is turned into ticks at 20 per second, e.g. 2.5
                        // becomes 50. Removing the key is what allows the next jump.
                        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,new Runnable() {

                        public void run() {
                            cooldowntimers.remove(p.getName());
                        }
                        },Math.round(plugin.getConfig().getDouble("cooldown")*20L)); 
                    }
                }
            }, 0L, 2L));
                // Played once at takeoff with volume and pitch 1.
                if(sound!=null) {
                    p.getWorld().playSound(p.getLocation(),sound, 1, 1);
                }
                
        }
        else if(plugin.getConfig().getString("mode").equalsIgnoreCase("food")) {
            // In food mode the cooldown value is the food cost of a jump. At food level 6 with
            // cost 4 the jump leaves 2; a cost of 7 would drop below zero, so no boost happens.
            if(p.getFoodLevel()-plugin.getConfig().getInt("cooldown")>=0) {
            p.setFoodLevel(p.getFoodLevel()-plugin.getConfig().getInt("cooldown"));
            p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getInt("boost.forwardmultiplier")).setY(plugin.getConfig().getInt("boost.upwards")));
            playernames.add(p.getName());

            // Same landing task as in cooldown mode, but no cooldown starts on landing.
            tasks.put(p.getName(),Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

                public void run() {
                    if (effect != null) {
                        p.getWorld().playEffect(p.getLocation(), effect, 4);
                    }
                    if (p.isOnGround() || !p.isOnline()) {
                        if(plugin.playerscfg.getBoolean(p.getName())) {
                            if(plugin.getConfig().getBoolean("enabled")) {
                            if(plugin.getConfig().getStringList("worlds").contains(p.getWorld().getName())) {
                            if(p.hasPermission("doublejump.use")) {
                            if(p.getGameMode().equals(GameMode.CREATIVE)||p.isFlying()) {

                            } else {
                                    p.setAllowFlight(true);
                                }}}}}
                        Bukkit.getScheduler().cancelTask(tasks.get(p.getName()));
                        playernames.remove(p.getName());

                    }
                }
            }, 0L, 2L));
                if(sound!=null) {
                p.getWorld().playSound(p.getLocation(),sound, 1, 1);
            }
            }
             
        }
        else if(plugin.getConfig().getString("mode").equalsIgnoreCase("power")) {
            // Power mode needs no wait. A stored timestamp only weakens the next jump.
            if(cooldowntimers.containsKey(p.getName())) {
                // Boost strength grows with the whole seconds since the last jump
                long timedifference = (System.currentTimeMillis()-(cooldowntimers.get(p.getName())))/1000;
                double power = 0;
                // With cooldown 4 and 2 whole seconds elapsed, power is 0.5, which halves both the
                // forward and upward parts. Four or more seconds gives full power.
                if(timedifference>=plugin.getConfig().getDouble("cooldown")) {
                    power = 1;
                } else {
                    power = timedifference/plugin.getConfig().getDouble("cooldown");
                }
                // multiply(power) runs after Y is set, so it scales the whole vector, upward part
                // included.
                p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getInt("boost.forwardmultiplier")).setY(plugin.getConfig().getInt("boost.upwards")).multiply(power));
                playernames.add(p.getName());
                
            } else {
                // With no stored timestamp the jump has full strength.
                p.setVelocity(p.getLocation().getDirection().multiply(plugin.getConfig().getInt("boost.forwardmultiplier")).setY(plugin.getConfig().getInt("boost.upwards")));
                playernames.add(p.getName());
            }
            // The jump time is stored only inside this branch, so a scaled jump depends on
            // usexpbar being true.
            if(plugin.getConfig().getBoolean("usexpbar")) {
                cooldowntimers.put(p.getName(), System.currentTimeMillis());
                // Each player has at most one bar task. A later jump only replaces the timestamp,
                // which the running task reads again, so the bar restarts from empty.
                if(!plugin.exptasks.containsKey(p.getName())) {
                plugin.exptasks.put(p.getName(),Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
                    
                    public void run() {
                        double timedifference = (System.currentTimeMillis()-(cooldowntimers.get(p.getName())))/1000;
                        // Fraction of the cooldown elapsed, shown as experience bar progress. The
                        // task checks every 5 ticks and cancels itself once the fraction passes 1.
                        float power= (float) (timedifference/plugin.getConfig().getDouble("cooldown"));
                        if(power>1) {
                            Bukkit.getScheduler().cancelTask(plugin.exptasks.get(p.getName()));
                            plugin.exptasks.remove(p.getName());
                        } else {
                            p.setExp(power);
                        }
                        
                    }
                },0L,5L));
                }
            }
            // Landing task shared with the other modes: it returns flight if the guards still
            // hold, cancels itself and removes the name.
            tasks.put(p.getName(),Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

                public void run() {
                    if (effect != null) {
                        p.getWorld().playEffect(p.getLocation(), effect, 4);
                    }
                    if (p.isOnGround() || !p.isOnline()) {
                        if(plugin.playerscfg.getBoolean(p.getName())) {
                            if(plugin.getConfig().getBoolean("enabled")) {
                            if(plugin.getConfig().getStringList("worlds").contains(p.getWorld().getName())) {
                            if(p.hasPermission("doublejump.use")) {
                            if(p.getGameMode().equals(GameMode.CREATIVE)||p.isFlying()) {

                            } else {
                                    p.setAllowFlight(true);
                                }}}}}
                        Bukkit.getScheduler().cancelTask(tasks.get(p.getName()));
                        playernames.remove(p.getName());
            

                    }
                }
            }, 0L, 2L));
                if(sound!=null) {
                    p.getWorld().playSound(p.getLocation(),sound, 1, 1);
                }
        }
        }
    }
    /**
     * addDefault with copyDefaults gives a new player the value true and keeps any value already
     * stored, then the file is saved. With item.onjoin set, the toggle item is given unless a
     * similar stack is already in the inventory.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        if(!plugin.getConfig().getBoolean("enabled")) {
            return;
        }
        plugin.playerscfg.addDefault(e.getPlayer().getName(), true);
        plugin.playerscfg.options().copyDefaults(true);
        try {
            plugin.playerscfg.save(plugin.players);
        } catch (IOException e1) {
            System.err.println(plugin.prefix+" "+ChatColor.DARK_RED+"Couldn't save player data to file for player "+ChatColor.GRAY+e.getPlayer().getName()+ChatColor.DARK_RED+"!");
        }
        if(plugin.getConfig().getBoolean("item.onjoin")) {
            for(ItemStack item : e.getPlayer().getInventory().getContents()) {
                if(item!=null) {
                    if(item.isSimilar(plugin.item)) {
                        return;
                    }
                }
            }
            // Slot id 0 puts the item in the first free space. 1 to 36 become zero-based indices 0
            // to 35, and any other value gives no item.
            if(plugin.getConfig().getInt("item.slotid")==0) {
                e.getPlayer().getInventory().addItem(plugin.item);
            } else if(plugin.getConfig().getInt("item.slotid")>0&&plugin.getConfig().getInt("item.slotid")<37) {
                e.getPlayer().getInventory().setItem(plugin.getConfig().getInt("item.slotid")-1, plugin.item);
            }
            
        }
    }
    
    /**
     * Changes only fall damage to players on the boost list. With falldamage false the damage is
     * zeroed; otherwise it is scaled, e.g. 6 with multiplier 0.5 becomes 3.
     */
    @EventHandler
    public void onPlayerDamage(EntityDamageEvent e) {
        if(!plugin.getConfig().getBoolean("enabled")) {
            return;
        }
        if(e.getEntity() instanceof Player) {
            Player p = (Player) e.getEntity(); 
            if(e.getCause().equals(EntityDamageEvent.DamageCause.FALL)&&playernames.contains(p.getName())) {
                if(!plugin.getConfig().getBoolean("falldamage")) {
                    e.setDamage(0.0);
                    } else {
                        e.setDamage(e.getDamage()*plugin.getConfig().getDouble("damagemultiplier"));
                    }                
            }
        }
    }
    
    /**
     * A right click with an item similar to the toggle item that has item meta flips the player's
     * flag, given doublejump.toggle. A timestamp in togglecooldowns blocks clicks until
     * togglecooldown seconds pass, and the wait is shown with one decimal, as in the jump cooldown
     * message.
     */
    @EventHandler
    public void onToggleItemUse(final PlayerInteractEvent e) {
        if(!plugin.getConfig().getBoolean("enabled")) {
            return;
        }
        final Player p = e.getPlayer();
        if(e.getItem()!=null) {
            if(e.getItem().hasItemMeta()) {
                if(e.getItem().isSimilar(plugin.item)) {
                    if(p.hasPermission("doublejump.toggle")) {
                        if(e.getAction().equals(Action.RIGHT_CLICK_AIR)||e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                             if(plugin.togglecooldowns.containsKey(p.getName())) {
                                 long timedifference = System.currentTimeMillis()-(plugin.togglecooldowns.get(p.getName()));
                                 long difference = (long) (plugin.getConfig().getDouble("togglecooldown")*1000-timedifference);
                                 double differencedouble = difference/1000.0;
                                String[] differencestrings = String.valueOf(differencedouble).split("\\.");
                                String behindpoint = differencestrings[1].substring(0,1);
                                 p.sendMessage(plugin.prefix+" "+ChatColor.GRAY+"You have to wait "+ChatColor.GOLD+differencestrings[0]+"."+behindpoint+ChatColor.GRAY+" seconds!");

                                return; 
                             }
                             
                        // Top-level keys of the player file are matched without case, and the
                        // stored key is the one flipped. If no key matches, nothing changes and no
                        // toggle cooldown starts.
                        for(final String name:plugin.playerscfg.getKeys(false)) {
                            if(name.equalsIgnoreCase(p.getName())) {
                                plugin.togglecooldowns.put(p.getName(), System.currentTimeMillis());
                                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin,new Runnable() {

                                    public void run() {
                                        plugin.togglecooldowns.remove(p.getName());
                                    }
                                 },Math.round(plugin.getConfig().getDouble("togglecooldown")*20L));
                                // Turning off removes flight from non-creative, non-flying
                                // players, so the next jump press does nothing. It also stops the
                                // experience bar task and empties the bar.
                                if(plugin.playerscfg.getBoolean(name)) {
                                    plugin.playerscfg.set(name, false);
                                    plugin.playerscfg.options().copyDefaults(true);
                                    if(!p.getGameMode().equals(GameMode.CREATIVE)&&!p.isFlying()) {
                                        p.setAllowFlight(false);
                                    }
                                    if(plugin.exptasks.containsKey(p.getName())) {
                                    Bukkit.getScheduler().cancelTask(plugin.exptasks.get(p.getName()));
                                    plugin.exptasks.remove(p.getName());
                                    p.setExp(0);
                                    }
                                    // A failed save is only logged. The in-memory flag has already
                                    // changed.
                                    try {
                                    plugin.playerscfg.save(plugin.players);
                                    } catch (IOException e1) {
                                        System.err.println(plugin.prefix+" "+ChatColor.DARK_RED+"Couldn't save player data to file for player "+ChatColor.GRAY+p.getName()+ChatColor.DARK_RED+"!");
                                    }
                                    p.sendMessage(plugin.prefix+ChatColor.GRAY+"Toggled Doublejump to: "+ChatColor.GOLD+"false");
                                } else {
                                    // Turning on grants flight at once only in a listed world with
                                    // doublejump.use. Otherwise the move handler decides on the
                                    // next move.
                                    plugin.playerscfg.set(name, true);
                                    plugin.playerscfg.options().copyDefaults(true);
                                    if(plugin.getConfig().getStringList("worlds").contains(p.getWorld().getName())) {
                                    if(p.hasPermission("doublejump.use")) {
                                        p.setAllowFlight(true);
                                    }
                                    }
                                    try {
                                    plugin.playerscfg.save(plugin.players);
                                    } catch (IOException e2) {
                                        System.err.println(plugin.prefix+" "+ChatColor.DARK_RED+"Couldn't save player data to file for player "+ChatColor.GRAY+p.getName()+ChatColor.DARK_RED+"!");
                                    }
                                    p.sendMessage(plugin.prefix+ChatColor.GRAY+"Toggled Doublejump to: "+ChatColor.GOLD+"true");
                                    
                                }
                            }
                            }
                            
                            
                        
                        }
                    }
                }
            }
        }
    }
            
    /**
     * With item.locked, any click on a slot holding an item similar to the toggle item is
     * cancelled, so it cannot be moved or taken out.
     */
    @EventHandler
    public void onToggleItemClick(InventoryClickEvent e) {
        if(!plugin.getConfig().getBoolean("enabled")) {
            return;
        }
        if(plugin.getConfig().getBoolean("item.locked")) {
            if(e.getCurrentItem()!=null&&e.getCurrentItem().isSimilar(plugin.item)) {
                e.setCancelled(true);
            }
        }
    }
    
    /**
     * With item.locked, one stack equal to the toggle item is removed from the death drops. The
     * respawn handler gives it back.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        if(!plugin.getConfig().getBoolean("enabled")) {
            return;
        }
        if(plugin.getConfig().getBoolean("item.locked")) {
            if(e.getDrops().contains(plugin.item)) {
                e.getDrops().remove(plugin.item);
            }
        }
    }
    
    /**
     * Gives the locked item back using the same slot rules as on join, without first checking for
     * an existing copy.
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        if(!plugin.getConfig().getBoolean("enabled")) {
            return;
        }
        if(plugin.getConfig().getBoolean("item.locked")) {
            if(plugin.getConfig().getInt("item.slotid")==0) {
                e.getPlayer().getInventory().addItem(plugin.item);
            } else if(plugin.getConfig().getInt("item.slotid")>0&&plugin.getConfig().getInt("item.slotid")<37) {
                e.getPlayer().getInventory().setItem(plugin.getConfig().getInt("item.slotid")-1, plugin.item);
            }
        }
    }
    
}
