/*
 * A small layout whose single text view shows an icon and a count, and which forwards clicks on
 * that text to an optional OnImageClickListener. The constructor inflates the layout and binds
 * mText before attaching the click handler, so the setters can act once construction ends.
 */
package com.ralvebex.tech.ui.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class BrandIconView extends LinearLayout implements View.OnClickListener {


	@Bind( R.id.text ) TextView mText;

	private OnImageClickListener imageClickListener;

	public void setOnImageClickListener( OnImageClickListener imageClickListener ) {
		this.imageClickListener = imageClickListener;
	}

	public BrandIconView( Context context ) {
		this( context, null );
	}

	public BrandIconView( Context context , @Nullable AttributeSet attrs ) {
		super( context, attrs );
		inflate( context, R.layout.layout_brand_icon, this );
		ButterKnife.bind( this );

		mText.setOnClickListener( this );

	}

	public interface OnImageClickListener {
		void onImageClick( View v );
	}

	/**
	 * location is a drawable resource id drawn to the left of the text; 0 leaves no left drawable.
	 */
	public void setImageLocation( int location ) {
		if ( mText != null ) {
			mText.setCompoundDrawablesWithIntrinsicBounds( location, 0, 0, 0 );
		}

	}

	/**
	 * Counts of 0 or below show nothing, 1 to 99 show the number, and larger counts such as 150
	 * show a dots mark.
	 */
	public void setCartCount( int count ) {
		if ( mText != null ) {
			String temp = "";
			if ( count <= 0 ) {
				temp = "";
			} else if ( count > 99 ) {
				temp = "···";
			} else {
				temp = String.valueOf( count );
			}
			mText.setText( temp );
		}

	}

	@Override public void onClick( View v ) {
		if ( imageClickListener != null ) {
			imageClickListener.onImageClick( v );
		}
	}
}
