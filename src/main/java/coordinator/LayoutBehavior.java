package coordinator;

// 布局中子视图行为的基类。
public abstract class LayoutBehavior {
}
