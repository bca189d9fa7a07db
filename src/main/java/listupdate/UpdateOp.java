package listupdate;

// An adapter update: cmd 1 add, 2 remove, 4 update, 8 move (itemCount is then the target).
public final class UpdateOp {
    public int cmd;
    public int positionStart;
    public int itemCount;

    @Override
    public String toString() {
        return "UpdateOp{cmd=" + this.cmd + ", positionStart=" + this.positionStart + ", itemCount=" + this.itemCount + "}";
    }
}
