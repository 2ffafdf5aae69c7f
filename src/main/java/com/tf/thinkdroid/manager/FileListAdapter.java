/*
 * Binds FileItem entries to list, thumbnail or grid row views, chooses the layout from simpleMode
 * and viewMode, and tracks checked rows as a list of positions. getView inflates a view or reuses
 * one, keeps its child views in a ViewHolder, and tags each view with the position, sort key and
 * filter type it last showed, so a thumbnail reloads only when one of these changes or
 * ThumbnailCache reports it stale. The adapter itself is the click listener for the check,
 * favorite, delete, share and upload controls. Each control carries its row position as a tag,
 * which onClick reads to find the item before calling the matching listener. The public flags are
 * read on every bind, so a change to them shows only when rows are next bound.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.FileAcceptFilter;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.UpDirectoryFile;
import com.tf.thinkdroid.manager.file.VirtualLocalRootFile;
import com.tf.thinkdroid.manager.util.FavoriteUtils;
import com.tf.thinkdroid.manager.util.ManagerUtils;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Adapter for file list items that manages check selection, favorites and the grid item menu.
 */
public final class FileListAdapter extends ArrayAdapter<FileItem>
		implements OnClickListener{
	
	Context context;
	private LayoutInflater inflater; 
	
	/**
	 * positions of all checked items in the list
	 */
	public ArrayList<Integer> selectedPositions = new ArrayList<Integer>(); 

	/**
	 * when set to true, checkbox will be displayed and check can be performed.
	 */
	public boolean checkable = false;

	/**
	 * when set to true, favorite icon will be displayed.
	 */
	public boolean favoriteVisible = false;
	
	/**
	 * when set to true, delete icon will be displayed.
	 */
	public boolean deleteVisible = false;
	
	/**
	 * when set to true, the sub-description will be displayed.
	 */
	public boolean subDescriptionVisible = false;
	
	/**
	 * When true and the list is not checkable, the grid row's menu button is shown.
	 */
	public boolean menuVisible = true;
	
	/** when set to true, the plain list layout is always used. */
	public boolean simpleMode = false;

	/** 0: list mode, 1: grid mode, 2: thumbnail mode. */
	public int viewMode = 0; 
	
	/**
	 * If set, the grid menu's share button is shown only for files this filter accepts.
	 */
	public FileAcceptFilter filter;

	/** The folder listed, where it is not a local folder. */
	public FileEntry root;
	/** Whether the items are local files. */
	public boolean local = true;
	/** Where the items are stored: 2 online. */
	public int storageType;
	/** Whether the folder listed can't be written. */
	public boolean readOnly;
	/** Whether the list shows storage roots rather than a folder's files. */
	public boolean directoryListing;

	/**
	 * Listener that gets called whenever item is selected
	 */
	public SelectionListener selectionListener;
	/**
	 * Told of favorite toggles from both the row's favorite check box and the grid menu's favorite
	 * button.
	 */
	public FavoriteListener favoriteListener;
	private DeleteListener deleteListener;
	/**
	 * Called with the row's item when its grid share button is clicked.
	 */
	public ShareListener shareListener;
	/**
	 * Called with the row's item when its grid upload button is clicked.
	 */
	public FileActionListener uploadListener;
	
	/**
	 * 1 keeps only one selected item; the default is 2.
	 */
	public int selectionMode = 2;
	
	/**
	 * Also loads the four slide animations once, which every grid row's menu open and close
	 * handlers then share.
	 */
	public FileListAdapter(Context context) {
		// The resource id is -1 because getView inflates its own layouts and never uses
		// ArrayAdapter's default row.
		super(context, -1);
		this.context = context; 
		inflater = LayoutInflater.from(context); 

		 slideInLeft  =  AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
		 slideOutRight  =  AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
		 
		 slideOutLeft  =  AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
		 slideInRight  =  AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
	}
	
	/**
	 * Slide animations shared by all rows; the menu handlers pick a pair by layout direction, so
	 * right-to-left layouts slide the other way.
	 */
	Animation slideInLeft,slideOutRight,slideOutLeft,slideInRight;

	/**
	 * Drops the selection too, since stored positions would otherwise point at items of whatever
	 * content is added next.
	 */
	@Override
	public void clear()
	{
		super.clear();
		selectedPositions.clear();
	}
	
	/**
	 * Rebuilds the selection from scratch with every position except up-directory entries; for
	 * items [up, a, b] it selects [1, 2]. It neither notifies selectionListener nor refreshes
	 * views.
	 */
	public void selectAll()
	{
		selectedPositions.clear();
		for(int i=0; i<getCount(); i++)
		{
			if(!(getItem(i) instanceof UpDirectoryFile))
			{
				selectedPositions.add(Integer.valueOf(i));
			}
		}
	}
	
	/**
	 * Adds a position without notifying anyone; duplicates are ignored, and in single-selection
	 * mode (1) any earlier selection is cleared first.
	 */
	public void selectItem(int which)
	{
		if(selectionMode == 1)
		{
			selectedPositions.clear();
		}
		
		Integer pos = Integer.valueOf(which);
		
		if(!selectedPositions.contains(pos))
		{
			selectedPositions.add(pos);
		}
	}
	
	/**
	 * Flips a position in or out of the selection and then notifies selectionListener; the checked
	 * argument is not read. In mode 1 the clear runs first, so toggling the one selected row, e.g.
	 * [3] with which = 3, clears to [] and then adds 3 back.
	 */
	public void toggleItem(int which, boolean checked)
	{
		if(selectionMode == 1)
		{
			selectedPositions.clear();
		}
		
		Integer pos = Integer.valueOf(which);
		
		if(!selectedPositions.contains(pos))
		{
			selectedPositions.add(pos);
		}
		else
		{
			// pos is an Integer, so remove(Object) drops that value rather than the element at
			// index pos.
			selectedPositions.remove(pos);
		}

		if(selectionListener != null)
		{
			getItem(which);
			selectionListener.onSelectionChanged();
		}
	}
	
	/**
	 * One type per layout (0 list, 1 thumbnail, 2 grid), so the list only hands back recycled
	 * views of the same layout.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 3;
	}

	/**
	 * simpleMode or viewMode 0 gives the list layout (0), viewMode 2 gives thumbnails (1), and
	 * every other mode, including 1, gives the grid (2).
	 */
	@Override
	public int getItemViewType(int position)
	{
		if(simpleMode || viewMode == 0)
		{
			return 0;
		}
		else
		{
			if(viewMode == 2)
			{
				return 1;
			}
			return 2;
		}
	}

	/**
	 * Records the comparator's hash as the current sort key, so getView can tell a recycled row
	 * was drawn under another ordering and reload its thumbnail.
	 */
	@Override
	public void sort(Comparator<? super FileItem> comparator)
	{
		sortBy = comparator.hashCode();
		super.sort(comparator);
	}
	
	/**
	 * Hash of the last comparator passed to sort; compared against the value tagged on each row.
	 */
	private int sortBy;
	/**
	 * Tagged on each row like sortBy; when its value differs from the row's tag, the thumbnail is
	 * reloaded.
	 */
	public int filterType;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		int oldPosition;
		int oldSortBy;
		int oldFileType;
		// A new view gets the layout for its row type, and its child views are looked up once. A
		// lookup gives null where the layout lacks that view, which is why the later steps check
		// each one for null.
		if (convertView == null) {
			int viewType = getItemViewType(position);
			holder = new ViewHolder();
			if(viewType == 0)
			{
				convertView = inflater.inflate(R.layout.filelist_item, null);
			}
			else if(viewType == 1)
			{
				convertView = inflater.inflate(R.layout.filelist_item_thumbnail, null);

			}
			else if(viewType == 2)
			{
				convertView = inflater.inflate(R.layout.filelist_item_grid, null);
				holder.titleBar = convertView.findViewById(R.id.filelist_item_grid_title_bar);
				holder.menuBar = convertView.findViewById(R.id.filelist_item_grid_menu_bar);
				holder.menu = convertView.findViewById(R.id.filelist_item_grid_menu);
				holder.menuClose = convertView.findViewById(R.id.filelist_item_grid_menu_close);
				holder.menuFavorite = convertView.findViewById(R.id.filelist_item_grid_menu_favorite);
				holder.menuShare = convertView.findViewById(R.id.filelist_item_grid_menu_share);
				holder.menuUpload = convertView.findViewById(R.id.filelist_item_grid_menu_upload);
			}
			
			holder.frame = convertView.findViewById(R.id.filelist_item_frame);
			holder.name = (TextView) convertView.findViewById(R.id.filelist_item_name); 
			holder.desc = (TextView) convertView.findViewById(R.id.filelist_item_desc);
			holder.subDesc = (TextView) convertView.findViewById(R.id.filelist_item_subdesc);
			holder.icon = (ImageView) convertView.findViewById(R.id.filelist_item_icon);
		
			holder.checkFrame = convertView.findViewById(R.id.filelist_item_check_frame);
			// Every control shares this adapter as its listener and is told apart by its id and
			// the position tag set further down.
			if (holder.checkFrame != null) {
				holder.checkFrame.setOnClickListener(this);
			}
			holder.check = (CheckBox) convertView.findViewById(R.id.filelist_item_check);
			if (holder.check != null) {
				holder.check.setOnClickListener(this);
			}
			
			holder.favoriteFrame = convertView.findViewById(R.id.filelist_item_favorite_frame);
			if (holder.favoriteFrame != null)
			{
				holder.favoriteFrame.setOnClickListener(this);
			}
			holder.favorite = convertView.findViewById(R.id.filelist_item_favorite);
			if (holder.favorite != null) {
				holder.favorite.setOnClickListener(this);
			}
			
			holder.delete = convertView.findViewById(R.id.filelist_item_delete);
			if (holder.delete != null) {
				holder.delete.setOnClickListener(this);
			}

			// Visibility is set only at inflation, so changing subDescriptionVisible affects newly
			// inflated rows only.
			if (holder.subDesc != null) {
				if (subDescriptionVisible) {
					holder.subDesc.setVisibility(View.VISIBLE);
				}
				else {
					holder.subDesc.setVisibility(View.GONE);
				}
			}
			
			// a freshly inflated view always needs its thumbnail loaded
			oldPosition = -1;
			oldSortBy = -1;
			oldFileType = -1;
			
			// These tags record what the view now shows, so the next reuse of it can compare
			// against them.
			convertView.setTag(R.id.id_tag_position, Integer.valueOf(position));
			convertView.setTag(R.id.id_tag_viewholder, holder);
			convertView.setTag(R.id.id_tag_sortby, sortBy);
			
			convertView.setTag(R.id.id_tag_filtertype, filterType);
		}
		else
		{
			// A reused view: read back what it last showed, then overwrite the tags with this
			// bind's values.
			holder = (ViewHolder) convertView.getTag(R.id.id_tag_viewholder);
			oldPosition = ((Integer) convertView.getTag(R.id.id_tag_position)).intValue();
			oldSortBy = ((Integer) convertView.getTag(R.id.id_tag_sortby)).intValue();
			oldFileType = ((Integer) convertView.getTag(R.id.id_tag_filtertype)).intValue();
			convertView.setTag(R.id.id_tag_position, Integer.valueOf(position));
			convertView.setTag(R.id.id_tag_sortby, sortBy);
			convertView.setTag(R.id.id_tag_filtertype, filterType);
		}
		
		Integer posObj = Integer.valueOf(position);
		FileItem fileItem = getItem(position);
		boolean enabled = isEnabled(position);
		
		if (holder.name != null) {
			ViewUtils.setLocaleTextDirection(holder.name);
			holder.name.setEnabled(enabled);
			
			// A non-zero titleResId takes priority over the raw name, so the row label comes from
			// a string resource.
			if (fileItem.titleResId == 0) {
				holder.name.setText(fileItem.name);
			} else {
				holder.name.setText(fileItem.titleResId);
			}
		}
		
		if (holder.delete != null) {
			holder.delete.setTag(posObj);
			holder.delete.setEnabled(enabled);
		}
		
		// A selected row is highlighted with a pressed-color foreground on a FrameLayout, or a
		// background color on other frames. An unselected row is reset explicitly, because a
		// recycled view may still carry another row's highlight.
		if(selectedPositions.contains(position))
		{			
			if (holder.check != null) {
				// The position tag lets onClick find this row's item when the check box is
				// clicked.
				holder.check.setTag(posObj);
				holder.check.setEnabled(enabled);
				holder.check.setChecked(true);
			}
		
			if(holder.frame instanceof FrameLayout)
			{
				((FrameLayout)holder.frame).setForeground(new ColorDrawable(getContext().getResources().getColor(R.color.default_pressed)));
			}
			else
			{
				holder.frame.setBackgroundColor(getContext().getResources().getColor(R.color.default_pressed));
			}
		}
		else
		{			
			if (holder.check != null) {
				holder.check.setTag(posObj);
				holder.check.setEnabled(enabled);
				holder.check.setChecked(false);
			}

			if(holder.frame instanceof FrameLayout)
			{
				((FrameLayout)holder.frame).setForeground(getContext().getResources().getDrawable(R.drawable.bg_selectable_item));
			}
			else
			{
				holder.frame.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
			}
		}
		
		if (holder.checkFrame != null) {
			holder.checkFrame.setTag(posObj);
		}
		
		if (holder.favorite != null) {
			holder.favorite.setTag(posObj);
			holder.favorite.setEnabled(enabled);
			
			// Favorite state is read from FavoriteUtils on every bind. A CheckBox favorite is
			// checked or unchecked with matching accessibility text; any other view is shown only
			// for favorites, though the flag checks at the end may change its visibility.
			boolean isFavorites = FavoriteUtils.isFavorite(getContext(), fileItem.file); 
			if (isFavorites) {
				if (holder.favorite instanceof CheckBox) {
					CheckBox checkbox = ((CheckBox) holder.favorite);
					checkbox.setChecked(true);
					holder.favorite.setContentDescription(context.getString(R.string.delete_from_favorite));
					if(holder.menuFavorite != null)
					{
						holder.menuFavorite.setContentDescription(context.getString(R.string.delete_from_favorite));
					}
				}
				else {
					holder.favorite.setVisibility(View.VISIBLE);
				}
			}
			else {
				if (holder.favorite instanceof CheckBox) {
					CheckBox checkbox = ((CheckBox) holder.favorite);
					checkbox.setChecked(false);
					holder.favorite.setContentDescription(context.getString(R.string.add_to_favorite));
					if(holder.menuFavorite != null)
					{
						holder.menuFavorite.setContentDescription(context.getString(R.string.add_to_favorite));
					}
				}
				else {
					holder.favorite.setVisibility(View.GONE);
				}
			}
		}
		
		if (holder.favoriteFrame != null) {
			holder.favoriteFrame.setTag(posObj);
		}
		
		if (holder.icon != null) {
			holder.icon.setEnabled(enabled);
			if(getItemViewType(position) == 1)
			{
				// Reload when the view last showed another position, sort or filter, for example a
				// recycled row moving from position 3 to 7; otherwise ask the cache whether the
				// item's thumbnail is stale.
				boolean needsReload = false;
				if(position != oldPosition || sortBy != oldSortBy || filterType != oldFileType)
				{
					needsReload = true;
				}
				if(!needsReload)
				{
					needsReload = ThumbnailCache.needsReload(getContext(), fileItem, false);
				}
				
				// Item types not listed keep their own icon as the placeholder passed to
				// loadThumbnail.
				int iconRes = fileItem.iconResId;
				if(needsReload)
				{
					if(fileItem.iconResId == R.drawable.ic_file_doc)
					{
						iconRes = R.drawable.thumbnail_write;
					}
					else if(fileItem.iconResId == R.drawable.ic_file_xls)
					{
						iconRes = R.drawable.thumbnail_calc;
					}
					else if(fileItem.iconResId == R.drawable.ic_file_ppt)
					{
						iconRes = R.drawable.thumbnail_show;
					}
					else if(fileItem.iconResId == R.drawable.ic_file_pdf)
					{
						iconRes = R.drawable.thumbnail_pdf;
					}
					else if(fileItem.iconResId == R.drawable.ic_file_hwp)
					{
						iconRes = R.drawable.thumbnail_hwp;
					}
					else if(fileItem.iconResId == R.drawable.ic_folder)
					{
						iconRes = R.drawable.thumbnail_folder;
					}
					else if(fileItem.iconResId == R.drawable.ic_folder_up)
					{
						iconRes = R.drawable.thumbnail_folder_up;
					}
					ThumbnailCache.loadThumbnail(getContext(), fileItem, position, holder.icon, iconRes);
				}
			}
			else if(getItemViewType(position) == 2)
			{
				// Uses the same reload rule as the thumbnail layout, with grid-sized placeholders.
				boolean needsReload = false;
				if(position != oldPosition || sortBy != oldSortBy || filterType != oldFileType)
				{
					needsReload = true;
				}
				if(!needsReload)
				{
					needsReload = ThumbnailCache.needsReload(getContext(), fileItem, false);
				}
				
				// Unlike the thumbnail layout, the grid also maps the phone and SD card icons to
				// grid-sized versions.
				int iconRes = fileItem.iconResId;
				if(needsReload)
				{
					if(fileItem.iconResId == R.drawable.ic_file_doc)
					{
						iconRes = R.drawable.thumbnail_write_grid;
					}
					else if(fileItem.iconResId == R.drawable.ic_file_xls)
					{
						iconRes = R.drawable.thumbnail_calc_grid;
					}
					else if(fileItem.iconResId == R.drawable.ic_file_ppt)
					{
						iconRes = R.drawable.thumbnail_show_grid;
					}
					else if(fileItem.iconResId == R.drawable.ic_file_pdf)
					{
						iconRes = R.drawable.thumbnail_pdf_grid;
					}
					else if(fileItem.iconResId == R.drawable.ic_file_hwp)
					{
						iconRes = R.drawable.thumbnail_hwp_grid;
					}
					else if(fileItem.iconResId == R.drawable.ic_folder)
					{
						iconRes = R.drawable.thumbnail_folder_grid;
					}
					else if(fileItem.iconResId == R.drawable.ic_folder_up)
					{
						iconRes = R.drawable.thumbnail_folder_up_grid;
					}
					else if(fileItem.iconResId == R.drawable.ic_device_phone)
					{
						iconRes = R.drawable.ic_device_phone_grid;
					}
					else if(fileItem.iconResId == R.drawable.ic_sdcard)
					{
						iconRes = R.drawable.ic_sdcard_grid;
					}
					ThumbnailCache.loadThumbnail(getContext(), fileItem, position, holder.icon, iconRes);
				}
			}
			else {
				// -1 means no icon, and the image is cleared so that a recycled row does not show
				// the old one. On tablets the phone icon is set without changing alpha.
				if (fileItem.iconResId != -1) {
					
					boolean isTabletEnabled = getContext().getResources().getBoolean(R.bool.isTablet); 
					if(fileItem.iconResId == R.drawable.ic_device_phone && isTabletEnabled) {
						holder.icon.setImageResource(R.drawable.ic_device_phone);
					}else{
						holder.icon.setImageResource(fileItem.iconResId);
						holder.icon.setAlpha(enabled ? 1.0f : 0.5f);
					}
				}
				else {
					holder.icon.setImageDrawable(null);
				}
			}
		}
		if (holder.desc != null) {
			holder.desc.setEnabled(enabled);
			
			// An empty description hides the line so that the row collapses.
			String description = ManagerUtils.describeFileItem(getContext(), fileItem);
			holder.desc.setText(description);
			
			if (TextUtils.isEmpty(description)) {
				holder.desc.setVisibility(View.GONE);
			}
			else {
				holder.desc.setVisibility(View.VISIBLE);
			}
		}
		if (holder.subDesc != null) {
			holder.subDesc.setEnabled(enabled);
			if(fileItem.description != null)
			{
				holder.subDesc.setText(fileItem.description);
			}
		}
		// viewMode 1 uses the grid layout, whose menu views were looked up when the view was
		// inflated.
		if(viewMode == 1)
		{
			holder.favorite.setClickable(false);
			holder.favorite.setOnClickListener(this);
			fileItem = getItem(posObj);
			
			// Each bind resets the row to its closed state, title bar shown and menu bar hidden,
			// because a recycled view may have been left with its menu open.
			holder.titleBar.setVisibility(View.VISIBLE);
			holder.menuBar.setVisibility(View.GONE);
			holder.menu.setVisibility(View.VISIBLE);
			holder.menuFavorite.setVisibility(View.VISIBLE);
			holder.menuShare.setVisibility(View.VISIBLE);
			holder.menuUpload.setVisibility(View.VISIBLE);
			
			// With a filter, share is shown only for accepted files; without one it stays visible.
			if(filter != null)
			{
				if(filter.accept(fileItem.file))
				{
					holder.menuShare.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.menuShare.setVisibility(View.GONE);
				}
			}
			holder.menuUpload.setVisibility(View.GONE);

			
			// Opening slides the title bar out and the menu bar in, mirrored for right-to-left
			// layouts. The listener captures this bind's holder, so it is set again on every bind.
			holder.menu.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
						holder.titleBar.setVisibility(View.GONE);
						holder.menuBar.setVisibility(View.VISIBLE);
						
						if (LayoutDirectionUtil.isRtl(getContext())){
							holder.titleBar.startAnimation(slideOutRight);
							holder.menuBar .startAnimation(slideInRight);
						}
						else{
							holder.titleBar.startAnimation(slideOutLeft);
							holder.menuBar .startAnimation(slideInLeft);
						}

				}
			
			});
			
			// Closing reverses the opening slide, with directions again mirrored for right-to-left
			// layouts.
			holder.menuClose.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
						holder.titleBar.setVisibility(View.VISIBLE);
						holder.menuBar.setVisibility(View.GONE);
					
						
						if (LayoutDirectionUtil.isRtl(context)){
							holder.titleBar.startAnimation(slideInLeft);
							holder.menuBar.startAnimation(slideOutLeft);
						}
						else{
							holder.titleBar.startAnimation(slideInRight);
							holder.menuBar.startAnimation(slideOutRight);
						}
				}
			
			});

			// These position tags let the favorite handler below and the shared onClick find the
			// row's item.
			holder.menuFavorite.setTag(posObj);
			holder.menuShare.setTag(posObj);
			holder.menuUpload.setTag(posObj);
			
			// Flips the row's favorite check box directly, updates the menu button's accessibility
			// text and reports the new state; without a favoriteListener nothing changes.
			holder.menuFavorite.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					int position = (Integer)v.getTag();
					FileItem fileItem = getItem(position);
					CheckBox checkbox = (CheckBox)holder.favorite;
					
					if (favoriteListener != null)
					{
						boolean setFav = false;
						if (!checkbox.isChecked())
						{
							checkbox.setChecked(true);
							holder.menuFavorite.setContentDescription(context.getString(R.string.delete_from_favorite));
							setFav = true;
						
						}
						else
						{
							checkbox.setChecked(false);
							holder.menuFavorite.setContentDescription(context.getString(R.string.add_to_favorite));
							setFav = false;
						}
						favoriteListener.onFavoriteChanged(fileItem, setFav);
					}
		
				}
			
			});
			// Share and upload go through onClick, which reads the tags set above.
			holder.menuShare.setOnClickListener(this);
			holder.menuUpload.setOnClickListener(this);
		}
		else
		{
			holder.favorite.setClickable(true);
			holder.favorite.setOnClickListener(this);
		}
		
		// Virtual roots and up-directory entries get no check, favorite, delete or menu controls.
		// Other rows show each control according to its flag, and the menu shows only when the
		// list is not checkable and menuVisible is set.
		if(fileItem.file instanceof VirtualLocalRootFile)
		{
			if(holder.check != null)
			{
				holder.check.setVisibility(View.GONE);
			}
			if(holder.favorite != null)
			{
				holder.favorite.setVisibility(View.GONE);
			}
			if(holder.delete != null)
			{
				holder.delete.setVisibility(View.GONE);
			}
			if(holder.menu != null)
			{
				holder.menu.setVisibility(View.GONE);
			}
		}
		else if(fileItem instanceof UpDirectoryFile)
		{
			if(holder.check != null)
			{
				holder.check.setVisibility(View.GONE);
			}
			if(holder.favorite != null)
			{
				holder.favorite.setVisibility(View.GONE);
			}
			if(holder.delete != null)
			{
				holder.delete.setVisibility(View.GONE);
			}
			if(holder.menu != null)
			{
				holder.menu.setVisibility(View.GONE);
			}
		}
		else
		{
			if(holder.check != null)
			{
				if(checkable)
				{
					holder.check.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.check.setVisibility(View.GONE);
				}
			}
			
			if(holder.menu != null)
			{
                if(!checkable && menuVisible)
                {
                    holder.menu.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.menu.setVisibility(View.GONE);
                }
			}
			
			if (holder.favorite != null){
				if (holder.favorite instanceof CheckBox)
				{
					holder.favorite.setVisibility(View.VISIBLE);
				}
			}
			
			// This flag has the last word on favorite visibility, overriding the state-based
			// visibility set earlier, for both the frame and the icon.
			if(!favoriteVisible)
			{
				if(holder.favoriteFrame != null)
				{
					holder.favoriteFrame.setVisibility(View.GONE);
				}
				if(holder.favorite != null)
				{
					holder.favorite.setVisibility(View.GONE);
				}
			}
			else
			{
				if(holder.favoriteFrame != null)
				{
					holder.favoriteFrame.setVisibility(View.VISIBLE);
				}
				if(holder.favorite != null)
				{
					holder.favorite.setVisibility(View.VISIBLE);
				}
			}
			
			if(holder.delete != null)
			{
				if(deleteVisible)
				{
					holder.delete.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.delete.setVisibility(View.GONE);
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * Reads the row position from the clicked view's Integer tag before checking its id, so every
	 * view routed here must carry that tag.
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		int position = (Integer)v.getTag();
		FileItem fileItem = getItem(position);
		// A tap on the larger frame is passed to its check box only when the box is shown and the
		// list is checkable, so the check branch below does the work.
		if(id == R.id.filelist_item_check_frame)
		{
			View checkbox = v.findViewById(R.id.filelist_item_check);
			if(checkbox.getVisibility() == View.VISIBLE && checkable)
			{
				checkbox.setTag(position);
				checkbox.performClick();
			}
		}
		else if(id == R.id.filelist_item_check)
		{
			// Follows the check box's state after the click: checked adds the position and
			// unchecked removes it. In mode 1 the clear runs first, so with [2] selected, checking
			// row 4 leaves [4].
			if(selectionMode == 1)
			{
				selectedPositions.clear();
			}
			
			Integer pos = Integer.valueOf(position);
			
			boolean checked = ((CheckBox)v).isChecked();
			
			if(checked)
			{
				if(!selectedPositions.contains(pos))
				{
					selectedPositions.add(pos);
				}
			}
			else
			{
				if(selectedPositions.contains(pos))
				{
					selectedPositions.remove(pos);
				}

			}
			
			if(selectionListener != null)
			{
				selectionListener.onSelectionChanged();
			}
		}
		else if(id == R.id.filelist_item_favorite_frame)
		{
			// The favorite frame likewise passes the tap to its icon only when the icon is shown
			// and favoriteVisible is set.
			View favorite = v.findViewById(R.id.filelist_item_favorite);
			if(favorite.getVisibility() == View.VISIBLE && favoriteVisible)
			{
				favorite.setTag(position);
				favorite.performClick();
			}
		}
		else if(id == R.id.filelist_item_favorite)
		{
			// The check box has already toggled when this runs, so isChecked gives the new state;
			// becoming a favorite also plays a grow animation. Favorites that are not a CheckBox
			// report nothing.
			if (favoriteListener != null && v instanceof CheckBox)
			{
				CheckBox checkbox = ((CheckBox)v);
				boolean setFav = false;
				if (checkbox.isChecked())
				{
					setFav = true;
					if(getContext() != null)
					{
						checkbox.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.center_grow));
					}
					checkbox.setContentDescription(context.getString(R.string.delete_from_favorite));
				}
				else
				{
					setFav = false;
					checkbox.setContentDescription(context.getString(R.string.add_to_favorite));
				}
				favoriteListener.onFavoriteChanged(fileItem, setFav);
			}
		}
		else if(id == R.id.filelist_item_delete)
		{
			if(deleteListener != null)
			{
			}
		}
		else if(id == R.id.filelist_item_grid_menu_share)
		{
			// The share and upload branches pass the item found from the tag, and do nothing while
			// their listener is unset.
			if(shareListener != null)
			{
				shareListener.onShare(fileItem);
			}
		}
		else if(id == R.id.filelist_item_grid_menu_upload)
		{
			if(uploadListener != null)
			{
				uploadListener.onFileAction(fileItem);
			}
		}
	}	
}
