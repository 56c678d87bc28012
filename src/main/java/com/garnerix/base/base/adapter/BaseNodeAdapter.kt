/*
 * Keeps a tree of BaseNode items as one flat list for the library's multi-type adapter. In that
 * list each node is followed by its shown descendants and then its footer node. flattenChildren
 * builds this order for the constructor, addData, setNewInstance, replaceNode and expandNode.
 * removeNodeWithChildren and collapse take the same span back out. Data indices are shifted by
 * headerLayoutCount before each notify call, and expand state is stored on the nodes themselves.
 */
package com.garnerix.base.base.adapter

import androidx.annotation.IntRange
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.entity.node.NodeFooterImp
import java.lang.ref.WeakReference

abstract class BaseNodeAdapter<T : BaseNode> @JvmOverloads constructor(list: MutableList<T>? = null)
    : BaseProviderMultiAdapter<T>(null) {

    /**
     * View types added here count as fixed, alongside the ones the base class already reports
     * through isFixedViewType.
     */
    val fixedViewTypes = HashSet<Int>()

    init {
        // The base constructor is given null, so a non-empty initial list is flattened and copied
        // into data here.
        if (!list.isNullOrEmpty()) {
            this.data.addAll(flattenChildren(list))
        }
    }

    override fun isFixedViewType(viewType: Int): Boolean {
        return super.isFixedViewType(viewType) || fixedViewTypes.contains(viewType)
    }

    override fun addData(data: Collection<T>) {
        super.addData(flattenChildren(data))
    }


    override fun setNewInstance(newData: MutableList<T>?) {
        super.setNewInstance(flattenChildren(newData?: mutableListOf<T>()))
    }

    /**
     * Removes the node together with its shown descendants and its footer, then notifies that
     * whole span at the node's adapter position.
     */
    override fun removeAt(index: Int) {
        val delCount = removeNodeWithChildren(index)
        this.notifyItemRangeRemoved(index + headerLayoutCount, delCount)
        compatibilityDataSizeChanged(0)
    }

    open fun addNode(node: T) {
        this.addData(listOf(node))
    }

    open fun replaceNode(index: Int, node: T) {
        //1 . 先递归移除子节点
        val delCount = removeNodeWithChildren(index)
        //2. 再次变换层级，并添加所有子节点
        val addNodes = listOf(node)
        val newChildNodes = flattenChildren(addNodes)

        //3.添加新的所有节点（包括子节点）
        this.data.addAll(index, newChildNodes)
        // Example: a node that took 3 rows, replaced by one that flattens to 3 rows, refreshes
        // those 3 rows in place; if the new node flattens to 5 rows, 3 rows are removed and 5 are
        // inserted.
        if (delCount == newChildNodes.size) {
            //数量相同，使用notifyItemRangeChanged
            notifyItemRangeChanged(index + headerLayoutCount, delCount)
        } else {
            //数量不同，使用notifyItemRangeRemoved + notifyItemRangeInserted
            notifyItemRangeRemoved(index + headerLayoutCount, delCount)
            notifyItemRangeInserted(index + headerLayoutCount, newChildNodes.size)
        }
    }

    /**
     * Toggles an expandable node and returns how many rows it inserted or removed. Any other node
     * is left alone and 0 is returned. Expanding from here keeps each descendant's own expand
     * state.
     */
    @JvmOverloads
    fun expandOrCollapse(
        @IntRange(
            from = 0
        ) position: Int, animate: Boolean = true, shouldNotify: Boolean = true
    ): Int {
        val node = data[position]
        if (node is BaseExpandNode) {
            return if (node.isExpanded) {
                collapse(position, animate, shouldNotify, null)
            } else {
                expandNode(position, false, animate, shouldNotify, null)
            }
        }
        return 0
    }

    /**
     * Inserts the node's flattened children right after it and returns how many there are. When
     * isExpandAllNode is true, every descendant is shown and marked expanded; when false, null is
     * passed so descendants keep their state. A node that is already expanded or not expandable
     * returns 0.
     */
    fun expandNode(
        @IntRange(
            from = 0
        ) position: Int,
        isExpandAllNode: Boolean,
        animate: Boolean,
        notify: Boolean,
        payload: Any?
    ): Int {
        var count = 0
        val node: BaseNode = data[position]
        if (node is BaseExpandNode) {
            val baseNode: BaseExpandNode = node
            if (!baseNode.isExpanded) {
                //获取header的真实Position
                val curRealPosition = position + headerLayoutCount
                //更新状态
                baseNode.isExpanded = true
                val childNodes = baseNode.childNode
                // With no children, only the node's own row is refreshed, and this happens even
                // when notify is false.
                if (childNodes.isNullOrEmpty())  {
                    //没有子项 不需要展开，则刷新自身
                    notifyItemChanged(curRealPosition, payload)
                    return count
                }
                //需要展开，摊平子节点后插入
                val addNodes = flattenChildren(childNodes, if (isExpandAllNode) true else null)
                count += addNodes.size
                data.addAll(position + 1, addNodes)
                if (notify) {
                    if (animate) {
                        //刷新自身
                        notifyItemChanged(curRealPosition, payload)
                        //从当前Node的下一个Position，插入子项
                        notifyItemRangeInserted(curRealPosition + 1, count)
                    } else {
                        notifyDataSetChanged()
                    }
                }
                return count
            }
        }
        return count
    }

    //递归移除节点的子节点，并返回移除总数量
    fun removeNodeWithChildren(position: Int): Int {
        var delCount = 0
        if (position < 0 || position > this.data.size - 1){
            //下标越界了，不处理
            return 0;
        }
        if (position < this.data.size) {
            val oldChildNodes = data.getOrNull(position)?.childNode
            if (!oldChildNodes.isNullOrEmpty()) {
                val oldChildList = flattenChildren(oldChildNodes)

                // Children are removed only if they are currently in the list: always for a
                // non-expandable node, and for an expandable node only while it is expanded.
                val curNode = this.data.getOrNull(position)
                if (curNode is BaseExpandNode) {
                    if (curNode.isExpanded) {
                        this.data.removeAll(oldChildList)
                        delCount = oldChildList.size
                    }
                } else {
                    this.data.removeAll(oldChildList)
                    delCount = oldChildList.size
                }
            }
        }
        //移除自身
        val removedNode = this.data.removeAt(position)
        delCount += 1
        //判断是不是footerItem
        val footerNode = removedNode
        // In flattened order the footer follows the node's descendants, so once those and the node
        // are gone it sits at position. Example: a node with two shown children and a footer
        // returns 4.
        if (footerNode is NodeFooterImp) {
            if (footerNode.footerNode != null) {
                //移除footer item
                this.data.removeAt(position)
                delCount += 1
            }
        }
        return delCount
    }

    @Suppress("UNCHECKED_CAST")
    fun addNodeProvider(provider: BaseNodeProvider<in T>) {
        WeakReference(this)
        // A provider of a supertype of T (such as Any) handles every T.
        this@BaseNodeAdapter.addItemProvider(provider as BaseNodeProvider<T>)
    }

    /**
     * 收起节点
     */
    private fun collapse(
        @IntRange(
            from = 0
        ) position: Int,
        animate: Boolean,
        notify: Boolean,
        payload: Any?
    ): Int {
        var count = 0
        val node: BaseNode = this.data[position]
        if (node is BaseExpandNode) {
            val baseNode = node
            if (baseNode.isExpanded) {
                val headerRealPos = position + headerLayoutCount
                //更新状态
                baseNode.isExpanded = false
                val subNodes = baseNode.childNode
                if (subNodes.isNullOrEmpty()) {
                    notifyItemChanged(headerRealPos, payload)
                    return count
                }
                //摊平子节点并移除
                val list = flattenChildren(subNodes)
                count += list.size
                this.data.removeAll(list)
                if (notify) {
                    if (animate) {
                        notifyItemChanged(headerRealPos, payload)
                        notifyItemRangeRemoved(headerRealPos + 1, list.size)
                    } else {
                        notifyDataSetChanged()
                    }
                }
            }
        }
        return count
    }

    //找到分组的 position
    fun findParentPosition(@IntRange(from = 0) position: Int): Int {
        // Scans upward for the nearest row whose childNode list contains this node. The result is
        // therefore below position, or -1 when no row above claims the node.
        var parentPosition = -1

        //如果position 为0，那么肯定是最父级，父级为-1
        if (position == 0) {
            return -1
        }

        //当前节点
        val curNode = this.data[position]
        //从position位置向上遍历
        for (i in position - 1 downTo 0) {
            val item = this.data[i]
            val childNodes = item.childNode
            if (childNodes != null && childNodes.contains(curNode)) {
                parentPosition =  i
                break
            }
        }
        return parentPosition
    }

    /**
     * 递归摊平所有子节点
     */
    @JvmOverloads
    fun flattenChildren(
        collection: Collection<BaseNode>, isExpandAllNode: Boolean? = null
    ): MutableList<T> {
        // Pre-order walk: each node, then its descendants, then its footer node. Expandable nodes
        // add their children only when expanded or when the flag is true, while other nodes always
        // add theirs. A non-null flag is written to each expandable node after its children are
        // collected.
        val result = ArrayList<BaseNode>()
        for (datum in collection) {
            result.add(datum)
            if (datum is BaseExpandNode) {
                if (isExpandAllNode == true || datum.isExpanded) {
                    //Add the child nodes of an expanded node
                    val childNode = datum.childNode
                    if (!childNode.isNullOrEmpty()){
                        result.addAll(flattenChildren(childNode, isExpandAllNode))
                    }
                }
                if (isExpandAllNode != null) {
                    //Define the status after opening or closing
                    datum.isExpanded = isExpandAllNode
                }
            } else {
                //Not expandable: add all child nodes regardless of state
                val childNode = datum.childNode
                if (!childNode.isNullOrEmpty()) {
                    result.addAll(flattenChildren(childNode, isExpandAllNode))
                }
            }

            if (datum is NodeFooterImp) {
                val footerNode = datum.footerNode
                if (footerNode != null) {
                    //add footer node
                    result.add(footerNode)
                }
            }
        }
        // This cast is unchecked, so children and footer nodes land in the list typed as T.
        return result as MutableList<T>
    }
}
