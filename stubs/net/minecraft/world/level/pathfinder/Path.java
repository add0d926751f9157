// Stand-in for the host: a walkable list of nodes toward a target.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public final class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    /**
     * Starts at 1 here; Minecraft's new paths start at node 0.
     */
    private int next = 1;

    public Path(List<Node> nodes, BlockPos target, boolean reached) { this.nodes = nodes; this.target = target; this.reached = reached; }
    public int getNodeCount() { return nodes.size(); }
    public Node getNode(int index) { return nodes.get(index); }
    public BlockPos getTarget() { return target; }
    public boolean canReach() { return reached; }
    public int getNextNodeIndex() { return next; }
    public void setNextNodeIndex(int index) { next = index; }
    public boolean isDone() { return next >= nodes.size(); }
}
