// Stand-in for the host: the storage chest's block entity, whose wrapper holds its inventory and upgrade handlers.
package sophisticatedstorage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.wrapper.InvWrapper;

public class StorageChestBlockEntity extends BlockEntity {
    public final SimpleContainer inventory = new SimpleContainer(27), upgrades = new SimpleContainer(1);
    private final StorageWrapper wrapper = new StorageWrapper();

    public StorageChestBlockEntity(BlockPos pos, BlockState state) { super(StorageChestBlock.ENTITY, pos, state); }
    public StorageWrapper getStorageWrapper() { return wrapper; }

    public class StorageWrapper {
        public InvWrapper getInventoryHandler() { return new InvWrapper(inventory); }
        public InvWrapper getUpgradeHandler() { return new InvWrapper(upgrades); }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < 28; i++) {
            ItemStack stack = i < 27 ? inventory.getItem(i) : upgrades.getItem(0);
            if (stack.isEmpty()) continue;
            CompoundTag item = (CompoundTag) stack.save(registries);
            item.putInt("Slot", i);
            list.add(item);
        }
        tag.put("Items", list);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        for (Tag t : tag.getList("Items", Tag.TAG_COMPOUND)) {
            int slot = ((CompoundTag) t).getInt("Slot");
            (slot < 27 ? inventory : upgrades).setItem(slot % 27, ItemStack.parseOptional(registries, (CompoundTag) t));
        }
    }
}
